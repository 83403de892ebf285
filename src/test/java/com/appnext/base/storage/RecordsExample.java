/*
 * Runs the records flow end to end and prints each result. It encrypts a JSON record and stores it
 * with a second one under "laps", then reads them back as a JSON string and as a JSON array. It
 * checks the decrypted record against an expected value, steps the cycle counter of a two-cycle
 * config, and prints the record's crc32.
 */
package com.appnext.base.storage;

import com.appnext.base.database.DatabaseManager;
import com.appnext.base.database.model.CycleConfig;
import com.appnext.base.storage.DataTypes.RecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The records library at work: records in, read back as JSON, cycle bookkeeping and a crc32.
 * -Drecord=... sets the JSON object stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsExample {

    @Test
    public void run() {
        String record = System.getProperty("record", "{\"track\":\"bay\",\"lap\":\"61.9\"}");
        CryptoHelper crypto = CryptoHelper.getInstance();
        // Rows are stored encrypted, so the printed text is cipher text, not the JSON.
        String encrypted = crypto.encrypt(record);
        System.out.println("encrypted: " + encrypted);
        // Prints the new row id, or -1 if the insert failed.
        System.out.println("row " + RecordUtils.insertRecord("laps", encrypted, RecordType.JSON_OBJECT));
        System.out.println("row " + RecordUtils.insertRecord("laps", crypto.encrypt("{\"lap\":\"60.4\"}"), RecordType.JSON_OBJECT));
        System.out.println("no records for laps: " + RecordUtils.hasNoRecords("laps"));
        // Both rows are decrypted and parsed as JSON objects because the type given is
        // JSON_OBJECT.
        System.out.println("toJsonString: " + RecordUtils.toJsonString(
                DatabaseManager.getInstance().getRecordDao().getRecords("laps"), RecordType.JSON_OBJECT));
        System.out.println("toJsonArray: " + RecordUtils.toJsonArray(
                DatabaseManager.getInstance().getRecordDao().getRecords("laps"), false));
        // checkData needs plain JSON, so the stored cipher text is decrypted first.
        System.out.println("checkData(track=bay): " + RecordUtils.checkData(crypto.decrypt(encrypted), java.util.Collections.singletonMap("track", "bay")));

        // The cycle count comes as text, here "2", and the config's key "laps" names the counter.
        CycleConfig config = new CycleConfig("laps", "2");
        System.out.println("cycle due at start: " + RecordUtils.isCycleDue(config));
        RecordUtils.markUpdated("laps");
        System.out.println("after one update: " + RecordUtils.isCycleDue(config));
        RecordUtils.markUpdated("laps");
        System.out.println("after two updates: " + RecordUtils.isCycleDue(config));
        // Sets the key's counter back to 0 before due-ness is printed once more.
        RecordUtils.resetCycles("laps");
        System.out.println("after resetCycles: " + RecordUtils.isCycleDue(config));
        // Prints the checksum of the plain record, both as hex and as a number.
        System.out.println("crc32: " + crypto.crc32Hex(record) + " = " + crypto.crc32(record));
    }
}
