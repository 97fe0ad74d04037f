// Stands in for the Minecraft server: loads plugins, fires their events, runs their tasks and keeps a few entities.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	static final String USAGE = "usage: spawn TYPE MAXHEALTH [NAME] | damage ID AMOUNT [BYID] | shoot SHOOTERID ID AMOUNT"
			+ " | die ID MESSAGE... | tick [N] | list | stop";

	private final Map<JavaPlugin, String> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private final List<Mob> entities = new ArrayList<>();
	private long ticks;
	private int taskIds;

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		StandInServer server = new StandInServer();
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() },
					StandInServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				String answer = server.command(line);
				if (answer != null) {
					System.out.println(answer);
				}
			} catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException e) {
				System.out.println(USAGE);
			}
		}
		server.stop();
	}

	// Creates the main class that plugin.yml names, hands it this server and enables it.
	public void load(ClassLoader loader) throws Exception {
		Properties yml = new Properties();
		// plugin.yml is read with java.util.Properties, which takes flat "key: value" lines such
		// as main and name but keeps quotes and cannot read YAML lists or nesting, whereas Bukkit
		// parses the file as YAML.
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yml.load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getProperty("main")).getConstructor().newInstance();
		plugin.setServer(this);
		plugins.put(plugin, yml.getProperty("name"));
		System.out.println("Enabling " + yml.getProperty("name"));
		plugin.onEnable();
	}

	public void stop() {
		for (Map.Entry<JavaPlugin, String> plugin : plugins.entrySet()) {
			System.out.println("Disabling " + plugin.getValue());
			plugin.getKey().onDisable();
		}
	}

	// Answers one console line, or returns null when there is nothing to print.
	public String command(String line) {
		line = line.trim();
		String[] words = line.split(" +");
		switch (words[0]) {
		case "spawn":
			EntityType type = EntityType.valueOf(words[1]);
			String name = words.length > 3 ? line.split(" +", 4)[3] : null;
			Mob mob = type == EntityType.PLAYER ? new Human(name) : new Mob(type);
			mob.maxHealth = mob.health = Integer.parseInt(words[2]);
			if (type != EntityType.PLAYER) {
				mob.setCustomName(name);
			}
			entities.add(mob);
			return String.valueOf(entities.size());
		case "damage":
			damage(words.length > 3 ? entity(words[3]) : null, entity(words[1]), Integer.parseInt(words[2]));
			return null;
		case "shoot":
			damage(new Arrow(entity(words[1])), entity(words[2]), Integer.parseInt(words[3]));
			return null;
		case "die":
			// The message is taken word for word from the console line and the player's health is
			// left as it is, so a player can die here at full health.
			PlayerDeathEvent death = new PlayerDeathEvent((Human) entity(words[1]), line.split(" +", 3)[2]);
			fire(death);
			return death.getDeathMessage();
		case "tick":
			tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			return null;
		case "list":
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < entities.size(); i++) {
				Mob each = entities.get(i);
				list.append(i == 0 ? "" : "\n").append(String.format("%d %s %d/%d %s %s %s", i + 1, each.type,
						each.health, each.maxHealth, each.isDead() ? "dead" : "alive",
						each.customName == null ? "no name" : '"' + each.customName + '"',
						each.customNameVisible ? "visible" : "hidden"));
			}
			return list.toString();
		}
		throw new IllegalArgumentException(line);
	}

	private Mob entity(String id) {
		return entities.get(Integer.parseInt(id) - 1);
	}

	// Fires the damage event before the health drops, as a server does.
	private void damage(Entity damager, Mob target, int amount) {
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(target)
				: new EntityDamageByEntityEvent(damager, target);
		fire(event);
		// Health drops after every handler has run, and no handler can cancel or change the
		// damage, whereas Bukkit's damage event can be cancelled and its amount changed.
		target.health = Math.max(0, target.health - amount);
		target.lastDamageCause = event;
	}

	// Calls each handler whose parameter accepts the event, lowest priority first.
	private void fire(Object event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			List<Runnable> due = tasks.remove(++ticks);
			if (due != null) {
				due.forEach(Runnable::run);
			}
		}
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(ticks + Math.max(delay, 1), tick -> new ArrayList<>()).add(task);
		return ++taskIds;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	static class Mob implements LivingEntity {
		private final EntityType type;
		int health;
		int maxHealth;
		String customName;
		boolean customNameVisible;
		EntityDamageEvent lastDamageCause;

		Mob(EntityType type) {
			this.type = type;
		}

		@Override
		public EntityType getType() {
			return type;
		}

		@Override
		public boolean isDead() {
			return health == 0;
		}

		@Override
		public EntityDamageEvent getLastDamageCause() {
			return lastDamageCause;
		}

		@Override
		public String getCustomName() {
			return customName;
		}

		// An empty name is no name.
		@Override
		public void setCustomName(String name) {
			customName = name == null || name.isEmpty() ? null : name;
		}

		@Override
		public void setCustomNameVisible(boolean visible) {
			customNameVisible = visible;
		}

		@Override
		public int getHealth() {
			return health;
		}

		@Override
		public int getMaxHealth() {
			return maxHealth;
		}
	}

	static class Human extends Mob implements Player {
		private final String name;

		Human(String name) {
			super(EntityType.PLAYER);
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	static class Arrow implements Projectile {
		private final LivingEntity shooter;

		Arrow(LivingEntity shooter) {
			this.shooter = shooter;
		}

		@Override
		public EntityType getType() {
			return EntityType.ARROW;
		}

		@Override
		public boolean isDead() {
			// An arrow here is never dead and has no last damage cause; these are fixed values,
			// not state.
			return false;
		}

		@Override
		public EntityDamageEvent getLastDamageCause() {
			return null;
		}

		@Override
		public LivingEntity getShooter() {
			return shooter;
		}
	}
}
