/*
 * Loads a Sen dictionary from a directory or from the classpath and caches one loaded factory per
 * directory. The binary files are cost, part-of-speech, token and trie files, plus a string index.
 * getTokenizer builds each tokenizer on new views of the cached buffers. getStringTagger,
 * getReadingProcessor and getViterbi each wrap one of those fresh tokenizers.
 */
package net.java.sen;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.java.sen.dictionary.Dictionary;
import net.java.sen.dictionary.Tokenizer;
import net.java.sen.dictionary.Viterbi;
import net.java.sen.tokenizers.ja.JapaneseTokenizer;

public class SenFactory {
	/**
	 * This part-of-speech label is handed to every tokenizer for words that are not in the
	 * dictionary.
	 */
	public final static String unknownPOS = "未知語";
	/**
	 * This key is used when no directory is given, since ConcurrentHashMap rejects null keys; it
	 * also lets null, "" and "  " share one entry.
	 */
	private final static String EMPTY_DICTIONARYDIR_KEY = "NO_DICTIONARY_INSTANCE";

	private static final Map<String, SenFactory> map = new ConcurrentHashMap<String, SenFactory>();

	private final String[] conjFormIndex;
	private final String[] conjTypeIndex;
	private final ByteBuffer costs;
	private final ByteBuffer pos;
	private final String[] posIndex;
	private final ByteBuffer tokens;
	private final ByteBuffer trie;

	@SuppressWarnings("resource")
	private SenFactory(final String dictionaryDir) throws IOException {
		DataInputStream header;
		final InputStream headerIn = SenFactory.getInputStream("header.sen", dictionaryDir);
		header = new DataInputStream(headerIn);
		// The header holds four ints: the byte sizes of the cost, part-of-speech, token and trie
		// files, in that order, so these reads must keep this sequence.
		costs = SenFactory.loadBuffer("connectionCost.sen", header.readInt(), dictionaryDir).asReadOnlyBuffer();
		pos = SenFactory.loadBuffer("partOfSpeech.sen", header.readInt(), dictionaryDir).asReadOnlyBuffer();
		tokens = SenFactory.loadBuffer("token.sen", header.readInt(), dictionaryDir).asReadOnlyBuffer();
		final int trieSize = header.readInt();
		trie = SenFactory.loadBuffer("trie.sen", trieSize, dictionaryDir).asReadOnlyBuffer();
		header.close();

		DataInputStream posIndexIn;
		final InputStream posIndex = SenFactory.getInputStream("posIndex.sen", dictionaryDir);
		posIndexIn = new DataInputStream(posIndex);
		// Each index section is a char count from 0 to 65535 followed by that many readUTF
		// strings. The sections are part-of-speech, then conjugation type, then conjugation form.
		final int pl = posIndexIn.readChar();
		this.posIndex = new String[pl];
		for (int i = 0; i < this.posIndex.length; i++) {
			this.posIndex[i] = posIndexIn.readUTF();
		}

		final int cl = posIndexIn.readChar();
		this.conjTypeIndex = new String[cl];
		for (int i = 0; i < this.conjTypeIndex.length; i++) {
			this.conjTypeIndex[i] = posIndexIn.readUTF();
		}

		final int fl = posIndexIn.readChar();
		this.conjFormIndex = new String[fl];
		for (int i = 0; i < this.conjFormIndex.length; i++) {
			this.conjFormIndex[i] = posIndexIn.readUTF();
		}
		posIndexIn.close();
	}

	private static ByteBuffer loadBuffer(final String sysId, final int size, final String dictionaryDir) throws IOException {
		final InputStream in = SenFactory.getInputStream(sysId, dictionaryDir);

		// The size comes from the header. If the file holds more bytes, put throws
		// BufferOverflowException; if it holds fewer, the rest stays zero.
		final ByteBuffer buf = ByteBuffer.allocateDirect(size);
		((Buffer) buf).limit(size);

		int bytesRead;
		final byte[] readBuf = new byte[1024];
		while ((bytesRead = in.read(readBuf)) != -1) {
			buf.put(readBuf, 0, bytesRead);
		}
		((Buffer) buf).rewind();
		in.close();
		return buf;
	}

	private static InputStream getInputStream(final String sysId, final String dictionaryDir) throws IOException {
		InputStream in;
		// A blank directory resolves sysId relative to this class's package on the classpath.
		// Otherwise the file is opened on disk, which throws FileNotFoundException if it is
		// absent.
		if (dictionaryDir == null || dictionaryDir.trim().length() == 0) {
			in = SenFactory.class.getResourceAsStream(sysId);
		} else {
			in = new FileInputStream(new File(dictionaryDir, sysId));
		}
		// Only the classpath branch can give null here.
		if (in == null) {
			throw new RuntimeException("Not found resource[" + sysId + "]. dictionaryDir=[" + dictionaryDir + "]");
		}
		return in;
	}

	private static Tokenizer getTokenizer(final String dictionaryDir) {
		final SenFactory sf = SenFactory.getInstance(dictionaryDir);
		// Each Dictionary gets its own buffer views, so read positions never clash while the bytes
		// stay shared. Runs of unknown katakana stay one word (false).
		return new JapaneseTokenizer(new Dictionary(sf.costs.asShortBuffer(), sf.pos.duplicate(), sf.tokens.duplicate(), sf.trie.asIntBuffer(),
				sf.posIndex, sf.conjTypeIndex, sf.conjFormIndex), unknownPOS, false);
	}

	public static StringTagger getStringTagger(final String dictionaryDir) {
		return new StringTagger(SenFactory.getTokenizer(dictionaryDir));
	}

	static ReadingProcessor getReadingProcessor(final String dictionaryDir) {
		return new ReadingProcessor(SenFactory.getTokenizer(dictionaryDir));
	}

	static Viterbi getViterbi(final String dictionaryDir) {
		return new Viterbi(SenFactory.getTokenizer(dictionaryDir));
	}

	public static synchronized SenFactory getInstance(final String dictionaryDir) {
		final String dir;
		if (dictionaryDir == null || dictionaryDir.trim().length() == 0) {
			dir = SenFactory.EMPTY_DICTIONARYDIR_KEY;
		} else {
			dir = dictionaryDir;
		}
		SenFactory factory = SenFactory.map.get(dir);
		// Each key is loaded once. On an IOException nothing is cached and the exception is
		// rethrown unchecked, so a later call retries the load. The constructor gets the raw
		// dictionaryDir, not the key.
		if (factory == null) {
			try {
				factory = new SenFactory(dictionaryDir);
				SenFactory.map.put(dir, factory);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}
		return factory;
	}

}
