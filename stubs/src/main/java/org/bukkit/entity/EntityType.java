// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ARROW, ZOMBIE, SKELETON, CREEPER, SPIDER
}
