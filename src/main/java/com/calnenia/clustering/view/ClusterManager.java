/*
 * Declares what a map cluster manager offers: clearing items, placing a set of Cluster objects on
 * the map as markers, clustering newly added data, and registering four listeners, one each for
 * clicks on clusters, on single items, and on the info windows of each.
 */
package com.calnenia.clustering.view;

import com.calnenia.cluster.Cluster;
import com.calnenia.cluster.ClusterItem;
import com.calnenia.cluster.ClusterListeners;

import java.util.Set;

/**
 * 说明：聚合点接口
 */
public interface ClusterManager<T extends ClusterItem> {

	public void clearItems();

	/**
	 * 向地图添加一组图层对象Marker（标记）
	 */
	public void addItems(Set<? extends Cluster<T>> clusters);

	/**
	 * 聚合增量数据
	 */
	public void cluster();

	/**
	 * 设置地图的聚合图层单击事件监听器
	 */
	public void setOnClusterClickListener(
			ClusterListeners.OnClusterClickListener<T> clusterClickListener);

	/**
	 * 设置某聚合图层上信息窗的点击事件监听器
	 */
	public void setOnClusterInfoWindowClickListener(
			ClusterListeners.OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener);

	/**
	 * 设置地图的独立图层标记物单击事件监听器
	 */
	public void setOnClusterItemClickListener(
			ClusterListeners.OnClusterItemClickListener<T> clusterItemClickListener);

	/**
	 * 设置独立图层标记物信息窗点击事件监听器
	 */
	public void setOnClusterItemInfoWindowClickListener(
			ClusterListeners.OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener);
}
