package logo;

/**
 * Stand-in for the device-data SDK's provider interface (not served): one part of
 * DataCollector's map.
 */
public interface DataProvider {

    Object collectData();
}
