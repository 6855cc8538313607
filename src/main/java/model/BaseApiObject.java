package model;

/**
 * Common base of the app.network.base handler types; it declares nothing of its own.
 */
public abstract class BaseApiObject {
}
