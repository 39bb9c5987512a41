/*
 * Holds one process-wide text-to-speech engine. getInstance lazily creates the single instance,
 * and init must run with a Context before speak does anything. The language is set to simplified
 * Chinese only once the engine reports successful initialisation.
 */
package com.calrolia.ashuangsuyun.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（单例）
 */
public class TTSUtils {

	private static TTSUtils instance;

	private TextToSpeech textToSpeech;

	private TTSUtils() {
	}

	public static synchronized TTSUtils getInstance() {
		if (instance == null) {
			instance = new TTSUtils();
		}
		return instance;
	}

	public void init(Context context) {
		// Each call to init creates a new engine and replaces the one speak uses.
		textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
				}
			}
		});
	}

	public void speak(String text) {
		// 未初始化时不播报
		if (textToSpeech == null) {
			return;
		}
		// QUEUE_ADD queues the text after anything already being spoken instead of cutting it off.
		textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}
}
