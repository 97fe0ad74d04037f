// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.entity;

import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {

	EntityType getType();

	boolean isDead();

	EntityDamageEvent getLastDamageCause();
}
