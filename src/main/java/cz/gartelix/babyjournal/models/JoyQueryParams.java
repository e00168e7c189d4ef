package cz.gartelix.babyjournal.models;

/**
 * Body of the server's query calls; no filter is set, so every document is returned.
 */
public class JoyQueryParams {
}
