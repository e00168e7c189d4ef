package cz.gartelix.babyjournal.events;

/**
 * Event holder without any data.
 */
public class EmptyHolder {}
