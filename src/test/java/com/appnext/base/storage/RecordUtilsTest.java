/*
 * Exercises RecordUtils and CryptoHelper against the process-wide in-memory records database and
 * PrefsStore. The tests cover the encryption round trip and crc32, inserting records and copying
 * them back in through JSON, rendering stored rows as a JSON string, cycle counting, and matching
 * values inside a JSON object.
 */
package com.appnext.base.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appnext.base.database.DatabaseManager;
import com.appnext.base.database.model.CacheRecord;
import com.appnext.base.database.model.CycleConfig;
import com.appnext.base.storage.DataTypes.RecordType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordUtilsTest {

    private final CryptoHelper crypto = CryptoHelper.getInstance();

    /**
     * Reads straight through the DAO, so the assertions see the raw stored rows rather than
     * RecordUtils' view of them.
     */
    private static List<CacheRecord> records(String key) {
        return DatabaseManager.getInstance().getRecordDao().getRecords(key);
    }

    @Test
    public void encryptDecryptAndCrc() {
        String secret = crypto.encrypt("lap 1:02.3");
        // The cipher text must differ from the plain text. Decrypting text that is not a cipher
        // gives null instead of throwing.
        assertFalse("lap 1:02.3".equals(secret));
        assertEquals("lap 1:02.3", crypto.decrypt(secret));
        assertNull(crypto.decrypt("not a cipher"));
        // crc32Hex is expected to give eight lower-case hex digits.
        assertEquals("414fa339", crypto.crc32Hex("The quick brown fox jumps over the lazy dog"));
    }

    @Test
    public void insertRecordAndCopyThroughJson() throws Exception {
        assertTrue(RecordUtils.hasNoRecords("laps"));
        // An empty key is refused with -1 and no row is written.
        assertEquals(-1, RecordUtils.insertRecord("", "x", RecordType.STRING));
        assertTrue(RecordUtils.insertRecord("laps", "62.3", RecordType.STRING) > 0);
        RecordUtils.insertRecord("laps", "61.9", RecordType.STRING);
        assertFalse(RecordUtils.hasNoRecords("laps"));

        // Two stored rows become two JSON objects, and insertJson stores both again, giving 4
        // rows. Since getRecords orders by _id, index 3 is the copy of "61.9", and its data type
        // is still the enum name "STRING".
        JSONArray json = RecordUtils.toJsonArray(records("laps"), false);
        assertEquals(2, RecordUtils.insertJson(json));
        List<CacheRecord> copied = records("laps");
        assertEquals(4, copied.size());
        assertEquals("61.9", copied.get(3).getData());
        assertEquals("STRING", copied.get(3).getDataType());
    }

    @Test
    public void toJsonStringDecryptsAndParses() throws Exception {
        // The data is stored encrypted. toJsonString is expected to decrypt it, parse it as a JSON
        // object under "data", and give the record's date in JsonUtils.formatDate form.
        RecordUtils.insertRecord("best", crypto.encrypt("{\"track\":\"bay\"}"), RecordType.JSON_OBJECT);
        CacheRecord record = records("best").get(0);
        JSONObject payload = new JSONArray(RecordUtils.toJsonString(records("best"), RecordType.JSON_OBJECT)).getJSONObject(0);
        assertEquals("bay", payload.getJSONObject("data").getString("track"));
        assertEquals(JsonUtils.formatDate(record.getDate()), payload.getString("date"));

        // A record whose data is empty makes toJsonString return an empty string rather than a
        // JSON array.
        CacheRecord empty = new CacheRecord("best", null, "", "STRING", new Date());
        assertEquals("", RecordUtils.toJsonString(Collections.singletonList(empty), RecordType.STRING));
    }

    @Test
    public void cycleBookkeeping() {
        // With 3 cycles, a fresh key starts due. After two markUpdated calls it is not due, and
        // the third call makes it due again.
        assertTrue(RecordUtils.isCycleDue(new CycleConfig("sync", "3")));
        RecordUtils.markUpdated("sync");
        RecordUtils.markUpdated("sync");
        assertFalse(RecordUtils.isCycleDue(new CycleConfig("sync", "3")));
        RecordUtils.markUpdated("sync");
        assertTrue(RecordUtils.isCycleDue(new CycleConfig("sync", "3")));
        // A cycles value that is not a number counts as due, while a null config is never due.
        assertTrue(RecordUtils.isCycleDue(new CycleConfig("sync", "often")));
        assertFalse(RecordUtils.isCycleDue(null));

        RecordUtils.resetCycles("sync");
        // resetCycles stores 0 under the key plus "_cycles" in PrefsStore.
        assertEquals(0, PrefsStore.getInstance().getInt("sync_cycles", -1));
    }

    @Test
    public void checkDataMatchesExpectedValues() {
        String input = "{\"cup\":\"gold\",\"laps\":\"3\"}";
        assertTrue(RecordUtils.checkData(input, Collections.singletonMap("cup", "gold")));
        assertFalse(RecordUtils.checkData(input, Collections.singletonMap("cup", "silver")));
        assertFalse(RecordUtils.checkData("not json", Collections.singletonMap("cup", "gold")));
    }
}
