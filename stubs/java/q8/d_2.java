package q8;

/** Stand-in for the transport runtime's Priority. */
public enum d_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
