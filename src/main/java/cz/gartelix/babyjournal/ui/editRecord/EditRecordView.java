/*
 * Callbacks the presenter uses to read the form and attachments, and to set or clear the title.
 */
package cz.gartelix.babyjournal.ui.editRecord;

import cz.gartelix.babyjournal.models.Record;

public interface EditRecordView {
	void readFormInto(Record record);
	void applyTypeTitle(int type);
	void readAttachmentsInto(Record record);
	boolean isNameEditedByUser();
	void clearTitle();
	void discardUnsavedAttachments();
}
