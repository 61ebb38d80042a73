package unnamed;

/**
 * Kinds of settings change carried by ChangeEvent on the EventBus.
 */
public enum ChangeType {
    DAILY_NOTIFICATION_ENABLE,
    DATA_CHANGED,
    DATE_FORMAT_CHANGED,
    PRECIPITATION_FORMAT_CHANGED,
    PRESSURE_FORMAT_CHANGED,
    TEMPERATURE_UNIT_CHANGED,
    TIME_CLOCK,
    TIME_FORMAT_CHANGED,
    USING_GPS_ENABLE,
    WIND_SPEED_UNIT_CHANGED
}
