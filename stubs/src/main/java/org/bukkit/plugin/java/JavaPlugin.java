// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;

	// How the server that loads the plugin hands itself over.
	public final void setServer(Server server) {
		this.server = server;
	}

	@Override
	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
