package com.baidu.cyberplayer.subtitle.utils;

/**
 * The outcome of a subtitle operation: a value, or the error that stopped it.
 */
public final class SubtitleResult<T> {

    public final T value;
    public final SubtitleError error;

    private SubtitleResult(T value, SubtitleError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> SubtitleResult<T> success(T value) {
        return new SubtitleResult<T>(value, null);
    }

    public static <T> SubtitleResult<T> failure(SubtitleError error) {
        return new SubtitleResult<T>(null, error);
    }
}
