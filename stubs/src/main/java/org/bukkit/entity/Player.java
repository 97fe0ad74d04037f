// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.entity;

public interface Player extends LivingEntity {

	String getName();
}
