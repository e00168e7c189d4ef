package cz.gartelix.babyjournal;

/**
 * Empty interface; ComponentImpl implements it without adding members.
 */
public interface Component {

}
