package com.solvatro.space.managers;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for Space, service id 3177. The bStats library does the work: it reads
 * plugins/bStats/config.yml and submits the plugin's data and charts while that file has it enabled.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

	public Metrics(JavaPlugin plugin, int serviceId) {
		super(plugin, serviceId);
	}

	/**
	 * A chart with one line, sampled from the callable each time bStats submits.
	 */
	public static class SingleLineChart extends org.bstats.charts.SingleLineChart {

		public SingleLineChart(String chartId, Callable<Integer> callable) {
			super(chartId, callable);
		}
	}
}
