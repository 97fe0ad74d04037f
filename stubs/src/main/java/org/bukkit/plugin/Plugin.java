// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {

	Server getServer();
}
