/*
 * Drives the edit screen for one record and child ID. It suggests a title from the type for new,
 * untouched records, saves the form and attachments through the repository, and on discard drops
 * unsaved attachments.
 */
package cz.gartelix.babyjournal.ui.editRecord;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.models.Record;

public class EditRecordPresenter {
	private final EditRecordView view;
	private final TimelineRepository repository;
	private Record record;
	private long childId;

	public EditRecordPresenter(TimelineRepository repository, EditRecordView view) {
		this.repository = repository;
		this.view = view;
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public void onTypeChanged(int type) {
		boolean newRecord = record.getId() <= 0;
		if (!view.isNameEditedByUser() && newRecord) {
			// Type 0 clears the title instead of taking a name from the types array.
			if (type == 0) {
				view.clearTitle();
			} else {
				view.applyTypeTitle(type);
			}
		}
	}

	public void save() {
		view.readFormInto(record);
		view.readAttachmentsInto(record);
		repository.saveRecord(record, childId);
	}

	public void discardChanges() {
		view.discardUnsavedAttachments();
		view.readAttachmentsInto(record);
		// An existing record is saved again so that its stored attachments match what remains
		// after the discard; a new record is not written.
		if(0 < record.getId()) {
			repository.saveRecord(record, childId);
		}
	}
}
