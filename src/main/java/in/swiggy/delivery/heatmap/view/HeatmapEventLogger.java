/*
 * Callback for reporting a named heatmap event with any number of string parameters.
 */
package in.swiggy.delivery.heatmap.view;

public interface HeatmapEventLogger {

    void logHeatMapEvent(String eventName,String ... params);

}
