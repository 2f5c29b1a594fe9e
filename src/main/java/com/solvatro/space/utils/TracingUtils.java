/*
 * Casts rays from a living entity's eyes along the direction it faces, returning the first entity
 * hit, a combined block-and-entity result, or the first block hit.
 */
package com.solvatro.space.utils;

import org.bukkit.FluidCollisionMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.RayTraceResult;

public class TracingUtils {

	public static Entity traceEntities(LivingEntity entity, double distance) {

		// The ray starts one block ahead of the eyes, since getDirection is a unit vector, which
		// keeps the caster out of its own trace; distance is counted from that point.
		RayTraceResult result = entity.getWorld().rayTraceEntities(entity.getEyeLocation().add(entity.getEyeLocation().getDirection()), entity.getEyeLocation().getDirection(), distance);

		if (result == null) return null;

		if (result.getHitEntity() == null) return null;

		return result.getHitEntity();

	}

	public static RayTraceResult traceRay(LivingEntity entity, double max, double size, FluidCollisionMode f) {

		// The filter rejects the caster itself, and true makes the trace ignore passable blocks.
		return entity.getWorld().rayTrace(entity.getEyeLocation(), entity.getEyeLocation().getDirection(), max, f, true, size, (e) -> {
			if (e != entity) return true;
			return false;
		});
	}

	public static RayTraceResult traceBlocks(LivingEntity entity, int max) {

		return entity.getWorld().rayTraceBlocks(entity.getEyeLocation(), entity.getEyeLocation().getDirection(), max);
	}
}
