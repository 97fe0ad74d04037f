/*
 * Shows a living entity's health as a bar of block characters in its custom name whenever it is
 * damaged, then hides the bar. The damage handler skips entities whose custom name is set but is
 * not one of the bar strings. For the rest it schedules a task one tick later that scales health
 * to 0–20 half-blocks, using round, and writes the bar. That task schedules another, 100 ticks
 * later, that clears the bar only if the entity is alive and its health has not changed.
 */
package com.gmail.filoghost.healthdisplay;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Lets the anonymous Runnables, where this is the Runnable, reach the plugin for scheduling.
	 */
	public final Plugin plugin = this;
	
	@Override
	public void onEnable(){
		this.getServer().getPluginManager().registerEvents(this, this);
		System.out.println("Health Display enabled.");
	}
 
	@Override
	public void onDisable(){
		System.out.println("Health Display disabled.");
	}
	
	@EventHandler
	public void entityDamage(EntityDamageEvent event){
		
		Entity entity = event.getEntity();
		if (entity instanceof LivingEntity){
			final LivingEntity mob = (LivingEntity) entity;
			String mobName = mob.getCustomName();
			// Leave mobs alone whose custom name is not a health bar
			if (mobName != null && !mobName.startsWith("§a█") && !mobName.startsWith("§e█") && !mobName.startsWith("§c█") && !mobName.startsWith("§c▌") && !mobName.equals("                    ")){
				return;
			}
			// The one-tick delay lets the task read health after this damage is applied.
			this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				public void run() {
					mob.setCustomNameVisible(true);
					int health = mob.getHealth();
					int maxHealth = mob.getMaxHealth();
					// Scales to 0–20: for example, health 3 of max 10 gives 20/10*3 = 6.0, so case
					// 6, "§e███".
					double healthOn10 = 20D / maxHealth * health;
					int finalHealthValue = round(healthOn10);
					String healthDisplay = "";
					// A value above 20, possible only if health exceeds maxHealth, matches no case
					// and leaves the name empty.
					switch (finalHealthValue){
					case 0:
						healthDisplay = "                    ";
						break;
					case 1:
						healthDisplay = "§c▌                   ";
						break;
					case 2:
						healthDisplay = "§c█                  ";
						break;
					case 3:
						healthDisplay = "§c█▌                 ";
						break;
					case 4:
						healthDisplay = "§c██                ";
						break;
					case 5:
						healthDisplay = "§c██▌               ";
						break;
					case 6:
						healthDisplay = "§e███              ";
						break;
					case 7:
						healthDisplay = "§e███▌             ";
						break;
					case 8:
						healthDisplay = "§e████            ";
						break;
					case 9:
						healthDisplay = "§e████▌           ";
						break;
					case 10:
						healthDisplay = "§e█████          ";
						break;
					case 11:
						healthDisplay = "§a█████▌         ";
						break;
					case 12:
						healthDisplay = "§a██████        ";
						break;
					case 13:
						healthDisplay = "§a██████▌       ";
						break;
					case 14:
						healthDisplay = "§a███████      ";
						break;
					case 15:
						healthDisplay = "§a███████▌     ";
						break;
					case 16:
						healthDisplay = "§a████████    ";
						break;
					case 17:
						healthDisplay = "§a████████▌   ";
						break;
					case 18:
						healthDisplay = "§a█████████  ";
						break;
					case 19:
						healthDisplay = "§a█████████▌ ";
						break;
					case 20:
						healthDisplay = "§a██████████";
						break;
					}
					// Captured so the hide task can tell whether later damage changed the health.
					final int previousHealth = health;
					mob.setCustomName(healthDisplay);
					
					// Hide the bar after 5 seconds if the mob took no further damage
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							if (!mob.isDead() && previousHealth == mob.getHealth()){
								mob.setCustomName("");
								mob.setCustomNameVisible(false);
							}
						}
					}, 100);
				}
			}, 1);
		}
	}
	
	// Rounds half up
	public int round(double d){	
		// The cast truncates, so 6.5 gives 6 + 1 = 7 and 6.49 gives 6.
		int i = (int) d;
		double remainder = d-i;
		if (remainder < 0.5){
			return i;
		}else{
			return i+1;
		}	
	}
	
}
