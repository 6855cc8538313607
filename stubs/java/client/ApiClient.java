package client;

/** Stand-in for the Google API client. */
public class ApiClient {
}
