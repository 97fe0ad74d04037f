// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.entity;

public interface LivingEntity extends Entity {

	// Null when the entity has no custom name.
	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean visible);

	int getHealth();

	int getMaxHealth();
}
