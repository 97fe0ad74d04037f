// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.event;

// Handlers run from LOWEST to MONITOR.
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
