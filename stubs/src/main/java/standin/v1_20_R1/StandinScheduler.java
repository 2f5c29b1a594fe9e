// Stand-in server (org.bukkit.scheduler.BukkitScheduler): tasks run on the ticks that the stand-in server counts, async ones too.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinScheduler implements BukkitScheduler {
	private final StandinServer server;
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int nextId = 1;
	private long currentTick = 0;

	StandinScheduler(StandinServer server) {
		this.server = server;
	}

	class Task implements BukkitTask {
		private final int id;
		private final Plugin owner;
		private final Runnable runnable;
		private final long period;
		private long nextRun;

		Task(Plugin owner, Runnable runnable, long delay, long period) {
			this.id = nextId++;
			this.owner = owner;
			this.runnable = runnable;
			this.nextRun = currentTick + Math.max(0, delay);
			this.period = period;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public Plugin getOwner() {
			return owner;
		}

		@Override
		public boolean isCancelled() {
			// A one-shot task reads as cancelled once tick takes it up, since it is removed before
			// it runs; Bukkit reports a finished task as not cancelled.
			return !tasks.containsKey(id);
		}

		@Override
		public void cancel() {
			cancelTask(id);
		}
	}

	public long getCurrentTick() {
		return currentTick;
	}

	// One server tick: every task due now runs once, in order of due tick and id; tasks scheduled meanwhile wait for the next tick.
	void tick() {
		currentTick++;
		List<Task> due = new ArrayList<>();
		for (Task task : tasks.values()) {
			if (task.nextRun <= currentTick) {
				due.add(task);
			}
		}
		due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
		for (Task task : due) {
			if (task.isCancelled()) {
				continue;
			}
			if (task.period > 0) {
				task.nextRun = currentTick + task.period;
			} else {
				tasks.remove(task.id);
			}
			try {
				task.runnable.run();
			} catch (Throwable e) {
				server.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getDescription().getFullName() + " generated an exception", e);
			}
		}
	}

	private Task add(Plugin plugin, Runnable runnable, long delay, long period) {
		if (!plugin.isEnabled()) {
			// A server throws IllegalPluginAccessException here.
			throw new IllegalArgumentException("Plugin attempted to register task while disabled");
		}
		Task task = new Task(plugin, runnable, delay, period);
		tasks.put(task.id, task);
		return task;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return runTaskLater(plugin, task, delay).getTaskId();
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return runTask(plugin, task).getTaskId();
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	@Override
	public void cancelTasks(Plugin plugin) {
		tasks.values().removeIf(task -> task.owner == plugin);
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		// Runs on the tick like a sync task, not on a separate thread as on a server.
		return runTask(plugin, task);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return runTaskLater(plugin, task, delay);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, Math.max(1, period));
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period);
	}
}
