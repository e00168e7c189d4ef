package cz.gartelix.babyjournal;

/**
 * Empty interface; DaggerUserComponent implements it without adding members.
 */
public interface UserComponent {

}
