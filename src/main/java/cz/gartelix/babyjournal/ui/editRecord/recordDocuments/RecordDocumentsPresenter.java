package cz.gartelix.babyjournal.ui.editRecord.recordDocuments;

import cz.gartelix.babyjournal.models.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list by reference. setDocuments does not copy it, so adds go into the caller's list.
 */
public class RecordDocumentsPresenter {
    private RecordDocumentsView view;
    private List<Document> documents;

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setView(RecordDocumentsView view) {
        this.view = view;
    }

    public void addCroppedDocument() {
        Document doc = new Document();
        // No id is set here, which marks the document as unsaved for removeUnsavedDocuments.
        doc.setPath(view.getTempFilePath());
        documents.add(doc);
    }

    public void cancelCapture() {
        view.deleteTempFile();
    }

    public void startCapture() {
        // Order matters: the temp path must exist before the crop screen receives it; without one
        // the crop screen is not started.
        view.createTempFile();
        if (view.getTempFilePath() != null) {
            view.launchCrop();
        }
    }

    public void removeUnsavedDocuments() {
        // Documents without an id have not been stored yet; their files are deleted
        List<Document> savedDocs = new ArrayList<>();
        for (Document document: documents) {
            if (document.getId() > 0) {
                savedDocs.add(document);
            } else {
                view.deleteFile(document.getPath());
            }
        }
        // A new list replaces the old one. The earlier list object keeps all its entries.
        documents = savedDocs;
    }
}
