/*
 * Copies the model's record list under model.lock, then serializes the copy without holding the
 * lock. MODE_PRIVATE replaces the file's contents on each run. An IOException is printed and not
 * rethrown.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a snapshot of a chooser model's history to its file: one historical-record element per
 * choice, with the activity's component, the time and the weight.
 */
final class WriteHistoryTask implements Runnable {
    private final ActivityChooserModel model;

    WriteHistoryTask(ActivityChooserModel model, byte marker) {
        this.model = model;
    }

    @Override
    public void run() {
        List<HistoryEntry> records;
        synchronized (model.lock) {
            // The snapshot is taken under the lock, so writing the file neither holds the lock nor
            // iterates a list that may change.
            records = new ArrayList<HistoryEntry>(model.historicalRecords);
        }
        try {
            FileOutputStream out = model.context.openFileOutput(model.historyFileName, Context.MODE_PRIVATE);
            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(out, "UTF-8");
                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, "historical-records");
                for (HistoryEntry record : records) {
                    serializer.startTag(null, "historical-record");
                    // flattenToString writes the component as package/class text, from which the
                    // component can be rebuilt when the file is read.
                    serializer.attribute(null, "activity", record.component.flattenToString());
                    serializer.attribute(null, "time", String.valueOf(record.time));
                    serializer.attribute(null, "weight", String.valueOf(record.weight));
                    serializer.endTag(null, "historical-record");
                }
                serializer.endTag(null, "historical-records");
                serializer.endDocument();
            } finally {
                // Closing in finally releases the file even when serialization throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
