// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.entity;

public interface Projectile extends Entity {

	LivingEntity getShooter();
}
