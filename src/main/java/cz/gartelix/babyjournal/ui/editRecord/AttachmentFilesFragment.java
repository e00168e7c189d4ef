package cz.gartelix.babyjournal.ui.editRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.views.AttachmentLineView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit-record line for one kind of the record's files (sounds, videos). It keeps a copy of the
 * record's list, as the documents line does: the record's own list changes only when it is saved.
 * The line shows only attachments whose file still exists.
 */
public abstract class AttachmentFilesFragment<T extends AttachmentWithFile> extends EditRecordFragment
        implements AttachmentLineView.AttachmentActionListener {
    private final int layout;
    private final int lineId;
    private final String stateKey;

    private AttachmentLineView line;
    private ArrayList<T> attachments;

    protected AttachmentFilesFragment(int layout, int lineId, String stateKey) {
        this.layout = layout;
        this.lineId = lineId;
        this.stateKey = stateKey;
    }

    /** The record's own list of this kind. */
    protected abstract List<T> recordAttachments(Record record);

    /** Adds the item that shows this attachment on the line. */
    protected abstract void showOnLine(AttachmentLineView line, T attachment);

    /** Opens the attachment's file for playing. */
    protected abstract void open(T attachment);

    protected List<T> getAttachments() {
        return attachments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout, container, false);
        line = rootView.findViewById(lineId);
        line.setListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(stateKey, attachments);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachments = savedInstanceState != null ? (ArrayList<T>) savedInstanceState.getSerializable(stateKey)
                : new ArrayList<>(recordAttachments(((EditRecordActivity) getActivity()).getRecord()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after the player, whose remove deletes the file.
        refreshAttachments();
    }

    @Override
    public void onItemClick(int which) {
        // `which` indexes the attachments whose file exists, as the line shows them.
        open(existingAttachments().get(which));
    }

    /** An attachment without an id is unsaved: discardUnsaved deletes its file. */
    protected void addAttachment(T attachment) {
        attachments.add(attachment);
        refreshAttachments();
        setSomethingChanged(true);
    }

    private List<T> existingAttachments() {
        List<T> existing = new ArrayList<>();
        for (T attachment : attachments) {
            if (new File(attachment.getPath()).exists()) {
                existing.add(attachment);
            }
        }
        return existing;
    }

    private void refreshAttachments() {
        line.clearItems();
        for (T attachment : existingAttachments()) {
            showOnLine(line, attachment);
        }
    }

    /**
     * Deletes the files of attachments without an id and drops them from the list.
     */
    protected void discardUnsaved() {
        ArrayList<T> saved = new ArrayList<>();
        for (T attachment : attachments) {
            if (attachment.getId() > 0) {
                saved.add(attachment);
            } else {
                new File(attachment.getPath()).delete();
            }
        }
        attachments = saved;
    }
}
