package config;

/** Stand-in for a library-internal config block. */
public class ConfigBlock {
}
