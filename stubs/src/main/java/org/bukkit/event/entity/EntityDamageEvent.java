// Stands in for Bukkit's API (no registry serves it).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

// Fired before the damage lowers the health of the entity.
public class EntityDamageEvent {

	private final Entity entity;

	public EntityDamageEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
