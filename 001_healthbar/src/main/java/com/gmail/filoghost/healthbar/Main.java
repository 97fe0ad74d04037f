package com.gmail.filoghost.healthbar;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	// Read by DefaultListener when it is created, so it is set before that.
	public static Plugin main;

	@Override
	public void onEnable() {
		main = this;
		this.getServer().getPluginManager().registerEvents(new DefaultListener(), this);
	}
}
