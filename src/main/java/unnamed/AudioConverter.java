/*
 * Converts the AAC audio of an MP4 file into a 128 kbps constant-bitrate MP3. toMp3 opens both
 * files and deletes the output whenever encode fails. encode takes the first AAC track, decodes it
 * frame by frame to PCM and feeds the samples to LAME. At the end it overwrites the start of the
 * file with the Info tag. initEncoder wires jump3r's modules and fixes the settings from the first
 * decoded frame, so it must run before any samples are encoded.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.MPGLib;
import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleBuffer;

/**
 * Extracts the AAC audio of an MP4 as MP3, in plain Java: jcodec demuxes the MP4 and decodes the
 * AAC (JAAD), jump3r (LAME) encodes the MP3.
 */
public abstract class AudioConverter {
    /**
     * False, with no MP3 left behind, when the file is no MP4, has no AAC track or more than two
     * channels.
     */
    public static boolean toMp3(String mp4Path, String mp3Path) {
        File mp3 = new File(mp3Path);
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(mp4Path));
             RandomAccessFile out = new RandomAccessFile(mp3, "rw")) {
            // Truncates an existing file, so stale bytes from an older, longer MP3 do not remain
            // past the new end.
            out.setLength(0);
            if (encode(in, out)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when encode returns false and after an exception, so no partial MP3 is
        // kept.
        mp3.delete();
        return false;
    }

    public static boolean encode(SeekableByteChannel in, RandomAccessFile out) throws IOException {
        DemuxerTrack track = null;
        // Only the first AAC track is used; any further audio tracks are skipped.
        for (DemuxerTrack audio : MP4Demuxer.createRawMP4Demuxer(in).getAudioTracks()) {
            if (audio.getMeta().getCodec() == Codec.AAC) {
                track = audio;
                break;
            }
        }
        if (track == null) {
            return false;
        }
        // The track's codec private data configures the AAC decoder before any frame is decoded.
        Decoder decoder = new Decoder(NIOUtils.toArray(track.getMeta().getCodecPrivate()));
        SampleBuffer pcm = new SampleBuffer();
        Lame lame = new Lame();
        VBRTag vbrTag = new VBRTag();
        LameGlobalFlags flags = null;
        // One buffer is reused for each frame's output, the flush and the tag; each LAME call
        // writes at most mp3.length bytes into it.
        byte[] mp3 = new byte[16384];
        Packet packet;
        while ((packet = track.nextFrame()) != null) {
            decoder.decodeFrame(NIOUtils.toArray(packet.getData()), pcm);
            int channels = pcm.getChannels();
            // The encoder is built lazily because the channel count and sample rate are known only
            // after the first frame is decoded; later frames are encoded with those settings.
            if (flags == null) {
                if (channels > 2) {
                    return false;
                }
                flags = initEncoder(lame, vbrTag, channels, pcm.getSampleRate());
            }
            // 16-bit big-endian interleaved samples; LAME takes them in the high half of an int.
            byte[] data = pcm.getData();
            // Example: a stereo frame of 1024 samples per channel holds 4096 bytes, so 4096 / 2 /
            // 2 = 1024 samples per side.
            int samples = data.length / 2 / channels;
            int[] left = new int[samples];
            int[] right = new int[samples];
            for (int i = 0; i < samples; i++) {
                // The high byte keeps its sign in bits 24–31 and the masked low byte fills bits
                // 16–23, e.g. bytes 0x12, 0x34 give 0x12340000.
                left[i] = (data[2 * i * channels] << 24) | ((data[2 * i * channels + 1] & 0xff) << 16);
                // Mono input sends the same samples to both sides.
                right[i] = channels == 2 ? (data[4 * i + 2] << 24) | ((data[4 * i + 3] & 0xff) << 16) : left[i];
            }
            // The call returns the number of bytes produced, which can be 0 while LAME is still
            // buffering samples.
            out.write(mp3, 0, lame.lame_encode_buffer_int(flags, left, right, samples, mp3, 0, mp3.length));
        }
        // No frame was decoded, so no encoder exists and nothing valid was written.
        if (flags == null) {
            return false;
        }
        // Flushing encodes the samples LAME still holds into the final frames.
        out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
        // The first frame was kept free for the Info tag, which holds the frame count and length.
        int tagSize = vbrTag.getLameTagFrame(flags, mp3);
        out.seek(0);
        out.write(mp3, 0, tagSize);
        return true;
    }

    /**
     * Wires jump3r's modules together and sets up a 128 kbps encoder for the given input.
     */
    public static LameGlobalFlags initEncoder(Lame lame, VBRTag vbrTag, int channels, int sampleRate) {
        GainAnalysis gainAnalysis = new GainAnalysis();
        BitStream bitStream = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePVT = new QuantizePVT();
        Quantize quantize = new Quantize();
        Version version = new Version();
        ID3Tag id3Tag = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        MPGLib mpgLib = new MPGLib();
        // Each module receives references to the others it calls; all must be set before
        // lame_init.
        lame.setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vbrTag, version, id3Tag, mpgLib);
        bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
        id3Tag.setModules(bitStream, version);
        presets.setModules(lame);
        quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
        quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bitStream);
        takehiro.setModules(quantizePVT);
        vbrTag.setModules(lame, bitStream, version);

        LameGlobalFlags flags = lame.lame_init();
        flags.num_channels = channels;
        flags.in_samplerate = sampleRate;
        flags.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
        // Turning VBR off makes brate the fixed bitrate of every frame.
        flags.VBR = VbrMode.vbr_off;
        flags.brate = 128;
        flags.quality = 5;
        id3Tag.id3tag_init(flags);
        // No ID3 tag is written automatically, so only the Info tag frame is left at the start of
        // the file.
        flags.write_id3tag_automatic = false;
        // Must come after every flag above, because it derives the encoder's internal state from
        // them.
        lame.lame_init_params(flags);
        return flags;
    }
}
