/*
 * Checks AudioConverter.toMp3 on a short sample MP4 and on a plain text file. Success must write
 * an MP3 whose first frame carries MPEG-1 Layer III sync and an Info tag. Failure must return
 * false and leave no output file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioConverterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void convertsTheAacTrackToMp3WithItsInfoTag() throws Exception {
        File mp3 = new File(folder.getRoot(), "sample.mp3");
        assertTrue(AudioConverter.toMp3("stubs/data/sample.mp4", mp3.getPath()));
        byte[] data = Files.readAllBytes(mp3.toPath());
        // MPEG-1 layer III frame sync, then the Info tag that the first frame carries for CBR.
        assertEquals(0xff, data[0] & 0xff);
        // The 0xfe mask drops the protection bit; 0xfa is the rest of the sync, version 11 for
        // MPEG-1 and layer 01 for Layer III.
        assertEquals(0xfa, data[1] & 0xfe);
        assertTrue(new String(data, 0, 200, StandardCharsets.ISO_8859_1).contains("Info"));
        // 2 s at 128 kbps.
        assertTrue(data.length > 30000 && data.length < 40000);
    }

    @Test
    public void refusesFilesWithoutAacAudioAndLeavesNoOutput() throws Exception {
        File mp3 = new File(folder.getRoot(), "out.mp3");
        File text = folder.newFile("not.mp4");
        Files.writeString(text.toPath(), "not a video");
        assertFalse(AudioConverter.toMp3(text.getPath(), mp3.getPath()));
        // The failed conversion must not leave a partial file behind.
        assertFalse(mp3.exists());
    }
}
