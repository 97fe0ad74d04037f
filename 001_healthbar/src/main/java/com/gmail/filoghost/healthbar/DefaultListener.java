/*
 * Shows a text health bar as a living entity's custom name shortly after it is damaged, and clears
 * it once its health has stayed the same for a while. The damage handler schedules a one-tick task
 * that scales health to a 0–20 step and picks the bar from getDisplayString. That task then
 * schedules a 100-tick task to hide the bar. A highest-priority death handler rewrites player
 * death messages that contain bar glyphs, putting the killer's entity type or a fixed phrase in
 * their place. The prefixes checked on damage must match the ones getDisplayString produces, or
 * bars would stop refreshing.
 */
package com.gmail.filoghost.healthbar;

import org.apache.commons.lang.WordUtils;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class DefaultListener extends JavaPlugin implements Listener {

	/**
	 * Scheduled tasks are registered under this plugin reference, not under this listener.
	 */
	Plugin instance = Main.main;

	@EventHandler
	public void onEntityDamageEvent(EntityDamageEvent event) {
		Entity entity = event.getEntity();
		if (entity instanceof LivingEntity) {
			final LivingEntity mob = (LivingEntity) entity;
			final String mobName = mob.getCustomName();
			// Custom names that don't start with a bar prefix are left alone, so only unnamed mobs
			// or mobs already showing a bar get one.
			if (mobName == null || mobName.startsWith("§a█")
					|| mobName.startsWith("§e█")
					|| mobName.startsWith("§c█")
					|| mobName.startsWith("§c▌")) {
				// The one-tick delay lets the health read below reflect the damage from this
				// event.
				instance.getServer().getScheduler()
						.scheduleSyncDelayedTask(instance, new Runnable() {
							@Override
							public void run() {

								mob.setCustomNameVisible(true);

								int health = mob.getHealth();
								int maxHealth = mob.getMaxHealth();

								// Example: maxHealth 10 and health 3 give 6.0, which is 6, a
								// yellow bar; maxHealth 30 and health 1 give 0.667, which rounds
								// to 1.
								int finalHealthValue = round((20.0D / maxHealth)
										* health);

								String healthDisplay = getDisplayString(finalHealthValue);

								// Captured so the later task can tell whether the mob's health has
								// changed since this bar was drawn.
								final int previousHealth = health;

								mob.setCustomName(healthDisplay);

								instance.getServer()
										.getScheduler()
										.scheduleSyncDelayedTask(
												instance,
												new Runnable() {
													@Override
													public void run() {
														// If the mob was hit again, its health differs and
														// the newer task's own timer decides when to hide
														// the bar.
														if (!mob.isDead()
																&& previousHealth == mob
																		.getHealth()) {
															mob.setCustomName("");
															mob.setCustomNameVisible(false);
														}
													}
												}, 100L);

							}
						}, 1L);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDeathEvent(PlayerDeathEvent event) {
		String deathMessage = event.getDeathMessage();

		// replaces mob names
		if (deathMessage.contains("█") || deathMessage.contains("▌")) {
			Player player = event.getEntity();

			EntityDamageEvent damageEvent = player.getLastDamageCause();
			if (damageEvent instanceof EntityDamageByEntityEvent) {
				EntityDamageByEntityEvent attack = (EntityDamageByEntityEvent) damageEvent;
				Entity entityDamager = attack.getDamager();
				if (entityDamager instanceof LivingEntity) {
					// The entity type's enum name is used and is capitalized later in
					// replaceDeathMessage.
					String mobName = entityDamager.getType().toString();
					String newDeathMessage = replaceDeathMessage(deathMessage,
							mobName, player.getName());
					event.setDeathMessage(newDeathMessage);
				} else if (entityDamager instanceof Projectile) {
					Projectile projectile = (Projectile) entityDamager;
					LivingEntity shooter = projectile.getShooter();
					String newDeathMessage = replaceDeathMessage(deathMessage,
							shooter.getType().toString(), player.getName());
					event.setDeathMessage(newDeathMessage);
				}
			} else {
				// With no attacking entity there is no name, so any bar word becomes an empty
				// string.
				String mobName = "";
				String newDeathMessage = replaceDeathMessage(deathMessage,
						mobName, player.getName());
				event.setDeathMessage(newDeathMessage);
			}
		}
	}

	/**
	 * Red covers 1–5, yellow 6–10 and green 11–20, with a half block for each odd step. Zero and
	 * out-of-range values give an empty name.
	 */
	public String getDisplayString(int health) {
		switch (health) {
		case 0:
			return "";
		case 1:
			return "§c▌                   ";
		case 2:
			return "§c█                  ";
		case 3:
			return "§c█▌                 ";
		case 4:
			return "§c██                ";
		case 5:
			return "§c██▌               ";
		case 6:
			return "§e███              ";
		case 7:
			return "§e███▌             ";
		case 8:
			return "§e████            ";
		case 9:
			return "§e████▌           ";
		case 10:
			return "§e█████          ";
		case 11:
			return "§a█████▌         ";
		case 12:
			return "§a██████        ";
		case 13:
			return "§a██████▌       ";
		case 14:
			return "§a███████      ";
		case 15:
			return "§a███████▌     ";
		case 16:
			return "§a████████    ";
		case 17:
			return "§a████████▌   ";
		case 18:
			return "§a█████████  ";
		case 19:
			return "§a█████████▌ ";
		case 20:
			return "§a██████████";
		}
		return "";
	}

	public String replaceDeathMessage(String deathMessage, String mobName,
			String playerName) {
		String newDeathMessage = "";

		// Deaths while fleeing a mob get a fixed phrase that drops the mob entirely.
		if (deathMessage.contains("lava while trying")) {
			newDeathMessage = playerName + " tried to swim in lava";
			return newDeathMessage;
		} else if (deathMessage.contains("lava to escape")) {
			newDeathMessage = playerName + " tried to swim in lava";
			return newDeathMessage;
		} else if (deathMessage.contains("cactus while trying")) {
			newDeathMessage = playerName + " was pricked to death";
			return newDeathMessage;
		} else if (deathMessage.contains("cactus to escape")) {
			newDeathMessage = playerName + " was pricked to death";
			return newDeathMessage;
		} else if (deathMessage.contains("crisp whilst")) {
			newDeathMessage = playerName + " burned to death";
			return newDeathMessage;
		} else if (deathMessage.contains(" into fire whilst")) {
			newDeathMessage = playerName + " went up in flames";
			return newDeathMessage;
		} else if (deathMessage.contains("doomed to fall")) {
			newDeathMessage = playerName + " fell from a high place";
			return newDeathMessage;
		}

		// Any word holding a bar glyph is replaced by the mob name; the result keeps a trailing
		// space.
		for (String word : deathMessage.split(" ")) {
			if (!word.contains("█") && !word.contains("▌")) {
				newDeathMessage = newDeathMessage + word;
				newDeathMessage = newDeathMessage + " ";
			} else {
				newDeathMessage = newDeathMessage + WordUtils.capitalizeFully(mobName);
				newDeathMessage = newDeathMessage + " ";
			}
		}

		return newDeathMessage;
	}

	/**
	 * Rounds half up for non-negative input: 6.5 gives 7 and 6.49 gives 6.
	 */
	public int round(double d) {
		int i = (int) d;
		double remainder = d - i;
		if (remainder < 0.5) {
			return i;
		}
		return i + 1;
	}
}
