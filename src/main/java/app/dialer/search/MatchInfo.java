package app.dialer.search;

/** The matched ranges of one search row: [nameStart, nameEnd) and [numberStart, numberEnd). */
public class MatchInfo {
    public int nameStart;
    public int nameEnd;
    public int numberStart;
    public int numberEnd;
}
