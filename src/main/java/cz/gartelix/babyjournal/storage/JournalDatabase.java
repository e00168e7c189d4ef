/*
 * Stores the journal in one SQLite database. Milestone records have photo, sound, video, document
 * and measurement rows linked to them through milestone_record_id, and timeline photos and face
 * videos are tied to a child_id. onCreate builds the current schema directly, while onUpgrade
 * brings older files forward, so both must end with the same tables. The query helpers turn cursor
 * rows into model objects, mapping pending between a boolean and 1 or 0 and remote_item_id to
 * get_id and set_id. Inserts return the new row id, and updates and deletes match on the local
 * _id.
 */
package cz.gartelix.babyjournal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.models.Video;

import java.util.ArrayList;
import java.util.List;

public class JournalDatabase extends SQLiteOpenHelper implements JournalRepository {

    private static final String DB_NAME = "bety.db";
    /**
     * When the stored version is lower, opening the file runs onUpgrade with that version as
     * oldVersion; when it is higher, onDowngrade runs. A fresh install goes straight through
     * onCreate at this version.
     */
    private static final int DB_SCHEMA_VERSION = 14;

    public JournalDatabase(Context context) {
        super(context, DB_NAME, null, DB_SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Each table's _id INTEGER PRIMARY KEY lets SQLite assign the row id that insert returns.
        // remote_item_id holds the server id, and pending holds 1 or 0.
        final String CREATE_RECORD_TABLE =
                "CREATE TABLE milestone_record (" +
                        "_id INTEGER PRIMARY KEY," +
                        "remote_item_id TEXT," +
                        "pending INTEGER," +
                        "date INTEGER," +
                        "title TEXT," +
                        "note TEXT," +
                        "type INTEGER," +
                        "child_id TEXT" + " )";

        // The photo, sound, video and document tables share these four columns, which lets
        // queryAttachments and insertAttachment serve all four by table name alone.
        final String CREATE_RECORD_PHOTO_TABLE = "CREATE TABLE milestone_record_photo (" +
                "_id INTEGER PRIMARY KEY," +
                "remote_item_id TEXT," +
                "path TEXT," +
                "milestone_record_id INTEGER" + " )";

        final String CREATE_RECORD_SOUND_TABLE = "CREATE TABLE record_sound (" +
                "_id INTEGER PRIMARY KEY," +
                "remote_item_id TEXT," +
                "path TEXT," +
                "milestone_record_id INTEGER" + " )";

        // Measurements link to a record the way attachments do, but they hold three REAL values
        // instead of a path.
        final String CREATE_RECORD_MEASUREMENTS_TABLE =
                "CREATE TABLE record_measurement (" +
                        "_id INTEGER PRIMARY KEY," +
                        "remote_item_id TEXT," +
                        "column_weight REAL," +
                        "column_height REAL," +
                        "column_temperature REAL," +
                        "milestone_record_id INTEGER" +
                        " )";

        final String CREATE_TIMELINE_PHOTO_TABLE =
                "CREATE TABLE timeline_photo (" +
                        "_id INTEGER PRIMARY KEY," +
                        "remote_item_id TEXT," +
                        "note TEXT," +
                        "path TEXT," +
                        "pending INTEGER," +
                        "date INTEGER," +
                        "child_id INTEGER" + " )";

        final String CREATE_RECORD_VIDEO_TABLE = "CREATE TABLE milestone_record_video (" +
                "_id INTEGER PRIMARY KEY," +
                "remote_item_id TEXT," +
                "path TEXT," +
                "milestone_record_id INTEGER" + " )";

        final String CREATE_RECORD_DOCUMENT_TABLE = "CREATE TABLE record_document (" +
                "_id INTEGER PRIMARY KEY," +
                "remote_item_id TEXT," +
                "path TEXT," +
                "milestone_record_id INTEGER" + " )";

        // Must stay identical to the face_video statement in onUpgrade so that new and upgraded
        // installs end up with the same table.
        final String CREATE_FACE_VIDEO_TABLE =
                "CREATE TABLE face_video (" +
                        "_id INTEGER PRIMARY KEY," +
                        "remote_item_id TEXT," +
                        "path TEXT," +
                        "pending INTEGER," +
                        "child_id INTEGER" + " )";

        // Runs only when the database file does not exist yet, and onUpgrade is not called for
        // such an install.
        sqLiteDatabase.execSQL(CREATE_RECORD_TABLE);
        sqLiteDatabase.execSQL(CREATE_RECORD_PHOTO_TABLE);
        sqLiteDatabase.execSQL(CREATE_RECORD_SOUND_TABLE);
        sqLiteDatabase.execSQL(CREATE_RECORD_MEASUREMENTS_TABLE);
        sqLiteDatabase.execSQL(CREATE_TIMELINE_PHOTO_TABLE);
        sqLiteDatabase.execSQL(CREATE_RECORD_VIDEO_TABLE);
        sqLiteDatabase.execSQL(CREATE_RECORD_DOCUMENT_TABLE);
        sqLiteDatabase.execSQL(CREATE_FACE_VIDEO_TABLE);

    }

    /**
     * Every database older than 14 gets one step: remote_item_id on the seven older tables,
     * pending on two of them, and the new face_video table. ALTER TABLE ADD COLUMN fails if the
     * column already exists, so this step assumes none of them do. A later version needs its own
     * "oldVersion < N" block after this one, so that old installs get both steps in order.
     * newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // older schemas lack the sync columns and the face video table
        if (oldVersion < 14) {

            sqLiteDatabase.execSQL(addRemoteIdColumnSql("milestone_record"));
            sqLiteDatabase.execSQL(addRemoteIdColumnSql("milestone_record_photo"));
            sqLiteDatabase.execSQL(addRemoteIdColumnSql("record_sound"));
            sqLiteDatabase.execSQL(addRemoteIdColumnSql("record_measurement"));
            sqLiteDatabase.execSQL(addRemoteIdColumnSql("milestone_record_video"));
            sqLiteDatabase.execSQL(addRemoteIdColumnSql("record_document"));
            sqLiteDatabase.execSQL(addRemoteIdColumnSql("timeline_photo"));

            sqLiteDatabase.execSQL(addPendingColumnSql("timeline_photo"));
            sqLiteDatabase.execSQL(addPendingColumnSql("milestone_record"));

            // Copy of the face_video definition in onCreate. Files below version 14 have no
            // face_video table before this step.
            final String CREATE_FACE_VIDEO_TABLE =
                    "CREATE TABLE face_video (" +
                            "_id INTEGER PRIMARY KEY," +
                            "remote_item_id TEXT," +
                            "path TEXT," +
                            "pending INTEGER," +
                            "child_id INTEGER" + " )";

            sqLiteDatabase.execSQL(CREATE_FACE_VIDEO_TABLE);

        }
    }

    /**
     * Concatenates the fixed table names used in onUpgrade into one ALTER statement.
     */
    private String addRemoteIdColumnSql(String tableName) {
        return "ALTER TABLE " + tableName + " ADD COLUMN remote_item_id TEXT;";
    }

    /**
     * Existing rows get NULL in the new column. queryRecords and queryTimelinePhotos read it
     * through getInt as 0, so those rows come back as not pending.
     */
    private String addPendingColumnSql(String tableName) {
        return "ALTER TABLE " + tableName + " ADD COLUMN pending INTEGER;";
    }

    /**
     * Reuses the upgrade steps. On a downgrade oldVersion is above 14, so the block in onUpgrade
     * is skipped and the schema is left as it is. SQLiteOpenHelper's default onDowngrade throws
     * instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * The record's own getId is not written. The caller must take the returned row id, or -1 when
     * the insert failed, as the record's local id.
     */
    @Override
    public long insertRecord(Record record, long childId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues recordContentValues = new ContentValues();
        recordContentValues.put("pending", record.isPending() ? 1 : 0);
        recordContentValues.put("remote_item_id", record.get_id());
        recordContentValues.put("date", record.getDate());
        recordContentValues.put("title", record.getTitle());
        recordContentValues.put("note", record.getNote());
        recordContentValues.put("type", record.getType());
        recordContentValues.put("child_id", childId);

        return db.insert("milestone_record", null, recordContentValues);

    }

    /**
     * Returns the child's records by ascending date, each with empty attachment and measurement
     * lists. Those are loaded separately by record id through getRecordPhotos, getSounds,
     * getVideos, getDocuments and getMeasurements.
     */
    @Override
    public List<Record> getRecords(long childId) {
        return queryRecords("child_id = ?", new String[]{childId + ""});
    }

    @Override
    public List<RecordPhoto> getRecordPhotos(long recordId) {

        return queryAttachments(recordId, RecordPhoto.class, "milestone_record_photo");
    }

    @Override
    public List<cz.gartelix.babyjournal.models.Document> getDocuments(long recordId) {

        return queryAttachments(recordId, cz.gartelix.babyjournal.models.Document.class, "record_document");
    }

    @Override
    public List<Sound> getSounds(long recordId) {
        return queryAttachments(recordId, Sound.class, "record_sound");
    }

    @Override
    public List<Video> getVideos(long recordId) {
        return queryAttachments(recordId, Video.class, "milestone_record_video");
    }

    /**
     * Reads the table directly rather than through queryAttachments, because measurements have
     * three float columns instead of a path. No ORDER BY is given.
     */
    @Override
    public List<Measurement> getMeasurements(long recordId) {

        List<Measurement> measurements = new ArrayList<>();

        Cursor cursor = getReadableDatabase().query("record_measurement",
                new String[]{
                        "_id",
                        "remote_item_id",
                        "column_weight",
                        "column_height",
                        "column_temperature"
                },
                "milestone_record_id = ?", new String[]{Long.toString(recordId)}, null, null, null);

        while (cursor.moveToNext()) {
            Measurement measurement = new Measurement();
            measurement.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            measurement.set_id(cursor.getString(cursor.getColumnIndexOrThrow("remote_item_id")));
            measurement.setWeight(cursor.getFloat(cursor.getColumnIndexOrThrow("column_weight")));
            measurement.setHeight(cursor.getFloat(cursor.getColumnIndexOrThrow("column_height")));
            measurement.setTemperature(cursor.getFloat(cursor.getColumnIndexOrThrow("column_temperature")));
            measurements.add(measurement);
        }
        cursor.close();
        return measurements;
    }

    /**
     * Rewrites every column except _id for the row whose _id equals record.getId(), including
     * child_id, so it can also move a record to another child. When no row has that id, nothing
     * changes.
     */
    @Override
    public void updateRecord(Record record, long childId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues newValues = new ContentValues();
        newValues.put("date", record.getDate());
        newValues.put("title", record.getTitle());
        newValues.put("note", record.getNote());
        newValues.put("type", record.getType());
        newValues.put("remote_item_id", record.get_id());
        newValues.put("pending", record.isPending() ? 1 : 0);
        newValues.put("child_id", childId);

        db.update("milestone_record", newValues,
                "_id =?", new String[]{record.getId() + ""});

    }

    /**
     * The four attachment inserts differ only in table name. Each links the new row to recordId
     * through milestone_record_id and returns its row id.
     */
    @Override
    public long insertRecordPhoto(AttachmentWithFile attachment, long recordId) {
        return insertAttachment(recordId, attachment, "milestone_record_photo");
    }

    @Override
    public long insertRecordSound(AttachmentWithFile attachment, long recordId) {
        return insertAttachment(recordId, attachment, "record_sound");
    }

    @Override
    public long insertRecordVideo(AttachmentWithFile attachment, long recordId) {
        return insertAttachment(recordId, attachment, "milestone_record_video");
    }

    @Override
    public long insertRecordDocument(AttachmentWithFile attachment, long recordId) {
        return insertAttachment(recordId, attachment, "record_document");
    }

    /**
     * Deletes only the database row, by local id. The file at the attachment's path stays on disk;
     * FileGateway.deleteFile can remove it.
     */
    @Override
    public void deleteRecordDocument(AttachmentWithFile attachment) {
        deleteRow("record_document", attachment.getId());
    }

    @Override
    public void deleteRecordPhoto(AttachmentWithFile attachment) {
        deleteRow("milestone_record_photo", attachment.getId());
    }

    @Override
    public void deleteRecordSound(AttachmentWithFile attachment) {
        deleteRow("record_sound", attachment.getId());
    }

    /**
     * Removes only the milestone_record row. Attachment and measurement rows that point at it
     * through milestone_record_id remain until they are deleted one by one.
     */
    @Override
    public void deleteRecord(Record record) {
        deleteRow("milestone_record", record.getId());
    }

    @Override
    public void deleteRecordVideo(AttachmentWithFile attachment) {
        deleteRow("milestone_record_video", attachment.getId());
    }

    /**
     * Looks the record up by _id through queryRecords and returns null when no row matches. As
     * with getRecords, its attachment lists start empty.
     */
    @Override
    public Record getRecord(Long recordId) {
        List<Record> records = queryRecords("_id = ?", new String[]{recordId + ""});
        if (!records.isEmpty()) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Links the new row to recordId. The returned row id is the measurement's local id.
     */
    @Override
    public long insertMeasurement(Measurement measurement, long recordId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("column_height", measurement.getHeight());
        contentValues.put("column_weight", measurement.getWeight());
        contentValues.put("column_temperature", measurement.getTemperature());
        contentValues.put("remote_item_id", measurement.get_id());
        contentValues.put("milestone_record_id", recordId);

        return db.insert("record_measurement", null, contentValues);

    }

    /**
     * Leaves milestone_record_id untouched, so a measurement stays on the record it was inserted
     * under.
     */
    @Override
    public void updateMeasurement(Measurement measurement) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("column_weight", measurement.getWeight());
        contentValues.put("column_height", measurement.getHeight());
        contentValues.put("remote_item_id", measurement.get_id());
        contentValues.put("column_temperature", measurement.getTemperature());

        db.update("record_measurement", contentValues,
                "_id =?",
                new String[]{Long.toString(measurement.getId())});

    }

    @Override
    public void deleteMeasurement(Measurement measurement) {
        deleteRow("record_measurement", measurement.getId());
    }

    /**
     * Ties the photo to childId. queryTimelinePhotos reads the date back as a long.
     */
    @Override
    public long insertTimelinePhoto(TimelinePhoto timelinePhoto, long childId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues newValues = new ContentValues();
        newValues.put("date", timelinePhoto.getDate());
        newValues.put("remote_item_id", timelinePhoto.get_id());
        newValues.put("path", timelinePhoto.getPath());
        newValues.put("note", timelinePhoto.getNote());
        newValues.put("pending", timelinePhoto.isPending() ? 1 : 0);
        newValues.put("child_id", childId);

        return db.insert("timeline_photo", null, newValues);
    }

    /**
     * Matches on getId and leaves child_id unchanged.
     */
    @Override
    public void updateTimelinePhoto(TimelinePhoto timelinePhoto) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("date", timelinePhoto.getDate());
        contentValues.put("remote_item_id", timelinePhoto.get_id());
        contentValues.put("path", timelinePhoto.getPath());
        contentValues.put("note", timelinePhoto.getNote());
        contentValues.put("pending", timelinePhoto.isPending() ? 1 : 0);

        db.update("timeline_photo", contentValues,
                "_id =?", new String[]{String.valueOf(timelinePhoto.getId())});

    }

    @Override
    public void deleteTimelinePhoto(TimelinePhoto timelinePhoto) {
        deleteRow("timeline_photo", timelinePhoto.getId());
    }

    /**
     * Returns null when no row has that _id.
     */
    @Override
    public TimelinePhoto getTimelinePhoto(Long timelineId) {
        List<TimelinePhoto> timelinePhotos = queryTimelinePhotos("_id = ?", new String[]{timelineId + ""});
        if (!timelinePhotos.isEmpty()) {
            return timelinePhotos.get(0);
        }
        return null;
    }

    /**
     * Returned by ascending date.
     */
    @Override
    public List<TimelinePhoto> getTimelinePhotos(long childId) {
        return queryTimelinePhotos("child_id = ?", new String[]{String.valueOf(childId)});
    }

    /**
     * Returns null when no row has that _id.
     */
    @Override
    public FaceVideo getFaceVideo(long faceVideoId) {
        List<FaceVideo> faceVideos = queryFaceVideos("_id = ?", new String[]{faceVideoId + ""});
        if (!faceVideos.isEmpty()) {
            return faceVideos.get(0);
        }
        return null;
    }

    /**
     * Rows come back in SQLite's order, because queryFaceVideos sets no ORDER BY.
     */
    @Override
    public List<FaceVideo> getFaceVideosByChild(long childId) {

        return queryFaceVideos("child_id = ?", new String[]{childId + ""});

    }

    /**
     * pending is stored as 1 or 0, and the new row id is returned.
     */
    @Override
    public long insertFaceVideo(FaceVideo faceVideo, long childId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("pending", faceVideo.isPending() ? 1 : 0);
        contentValues.put("remote_item_id", faceVideo.get_id());
        contentValues.put("path", faceVideo.getPath());
        contentValues.put("child_id", childId);

        return db.insert("face_video", null, contentValues);

    }

    /**
     * Updates the remote id, pending and path by _id, and keeps child_id.
     */
    @Override
    public void updateFaceVideo(FaceVideo faceVideo) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues newValues = new ContentValues();
        newValues.put("remote_item_id", faceVideo.get_id());
        newValues.put("pending", faceVideo.isPending() ? 1 : 0);
        newValues.put("path", faceVideo.getPath());
        db.update("face_video", newValues,
                "_id =?", new String[]{faceVideo.getId() + ""});
    }

    @Override
    public void deleteFaceVideo(FaceVideo faceVideo) {

        deleteRow("face_video", faceVideo.getId());

    }

    /**
     * Shared by getRecords and getRecord. selectionCase is a WHERE clause whose ? placeholders are
     * bound from arg, and rows are sorted by date ascending. child_id is not selected, so the
     * returned records do not carry their child. pending is true only for a stored 1.
     */
    private List<Record> queryRecords(String selectionCase, String[] arg) {

        List<Record> records = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("milestone_record",
                new String[]{
                        "_id",
                        "date",
                        "title",
                        "note",
                        "pending",
                        "remote_item_id",
                        "type",

                }, selectionCase, arg, null, null, "date ASC");


        while (cursor.moveToNext()) {

            Record record = new Record();

            record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            record.setDate(cursor.getInt(cursor.getColumnIndexOrThrow("date")));
            record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            record.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            record.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            boolean pending = cursor.getInt(cursor.getColumnIndexOrThrow("pending")) == 1;
            record.setPending(pending);
            record.set_id(cursor.getString(cursor.getColumnIndexOrThrow("remote_item_id")));

            // Every returned record gets empty, non-null lists until the caller fills them from
            // the attachment queries.
            record.setRecordPhotos(new ArrayList<RecordPhoto>());
            record.setDocuments(new ArrayList<cz.gartelix.babyjournal.models.Document>());
            record.setMeasurements(new ArrayList<Measurement>());
            record.setSounds(new ArrayList<Sound>());
            record.setVideos(new ArrayList<Video>());


            records.add(record);
        }

        cursor.close();

        return records;
    }

    /**
     * Follows the pattern of queryRecords for timeline_photo: a WHERE clause with bound args,
     * ascending date, and pending true only for 1.
     */
    private List<TimelinePhoto> queryTimelinePhotos(String selectionCase, String[] arg) {

        List<TimelinePhoto> timelinePhotos = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("timeline_photo",
                new String[]{
                        "_id",
                        "path",
                        "note",
                        "date",
                        "pending",
                        "remote_item_id"
                }, selectionCase, arg, null, null, "date ASC");

        while (cursor.moveToNext()) {
            TimelinePhoto timelinePhoto = new TimelinePhoto();
            timelinePhoto.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            timelinePhoto.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
            timelinePhoto.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
            timelinePhoto.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            timelinePhoto.setPending(cursor.getInt(cursor.getColumnIndexOrThrow("pending")) == 1);
            timelinePhoto.set_id(cursor.getString(cursor.getColumnIndexOrThrow("remote_item_id")));
            timelinePhotos.add(timelinePhoto);

        }
        cursor.close();
        return timelinePhotos;
    }

    /**
     * Builds FaceVideo objects from the face_video rows that match the WHERE clause.
     */
    private List<FaceVideo> queryFaceVideos(String selectionCase, String[] arg) {

        List<FaceVideo> faceVideos = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("face_video",
                new String[]{
                        "_id",
                        "path",
                        "child_id",
                        "pending",
                        "remote_item_id"
                }, selectionCase, arg, null, null ,null);

        while (cursor.moveToNext()) {
            FaceVideo faceVideo = new FaceVideo();
            faceVideo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            faceVideo.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
            faceVideo.setPending(cursor.getInt(cursor.getColumnIndexOrThrow("pending")) == 1);
            faceVideo.set_id(cursor.getString(cursor.getColumnIndexOrThrow("remote_item_id")));

            faceVideos.add(faceVideo);
        }
        cursor.close();

        return faceVideos;
    }

    /**
     * Generic reader for the four attachment tables. It builds one T through reflection for each
     * row whose milestone_record_id equals recordId, so T needs a no-argument constructor that
     * newInstance can call. Example: getSounds(5) reads the record_sound rows with
     * milestone_record_id 5 into Sound objects carrying _id, remote id and path.
     */
    public <T extends AttachmentWithFile> List<T> queryAttachments(long recordId, Class<T> attachmentTypeClass, String attachmentTable) {

        List<T> attachments = new ArrayList<>();

        Cursor cur = getReadableDatabase().query(attachmentTable,
                new String[]{
                        "_id",
                        "remote_item_id",
                        "path"
                }, "milestone_record_id = ?", new String[]{Long.toString(recordId)}, null, null, null);


        while (cur.moveToNext()) {

            T attachment = null;
            try {
                attachment = attachmentTypeClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            attachment.setId(cur.getInt(cur.getColumnIndexOrThrow("_id")));
            attachment.set_id(cur.getString(cur.getColumnIndexOrThrow("remote_item_id")));
            attachment.setPath(cur.getString(cur.getColumnIndexOrThrow("path")));

            attachments.add(attachment);

        }

        cur.close();
        return attachments;

    }


    /**
     * Common insert for the attachment tables. The attachment's own id is not written; SQLite
     * assigns _id, and insert returns it, or -1 on failure.
     */
    private long insertAttachment(long recordId, AttachmentWithFile attachment, String attachmentTable) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", attachment.getPath());
        contentValues.put("remote_item_id", attachment.get_id());
        contentValues.put("milestone_record_id", recordId);
        return db.insert(attachmentTable, null, contentValues);
    }

    /**
     * Deletes by local _id. An id that does not exist deletes nothing and raises no error.
     */
    private void deleteRow(String table, long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table,
                "_id =?",
                new String[]{Long.toString(id)});
    }

}
