package y8;

/** Stand-in for the transport runtime's SchedulerConfig.Flag. */
public enum d_2 {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
