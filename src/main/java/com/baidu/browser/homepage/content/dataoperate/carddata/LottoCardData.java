package com.baidu.browser.homepage.content.dataoperate.carddata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lottery card's data, as the server's lottery results give it: the latest draw and the
 * draws before it, newest first.
 */
public class LottoCardData extends BdContentCardData {

    public LottoResultData latest;
    public List<LottoResultData> history = new ArrayList<LottoResultData>();

    /** One draw: its date and its prizes, the first prize first. */
    public static class LottoResultData implements Serializable {
        private String date;
        private List<BdLotteryWinResult> award = new ArrayList<BdLotteryWinResult>();

        public String getDate() {
            return date;
        }

        public List<BdLotteryWinResult> getAward() {
            return award;
        }
    }

    /** A prize: its name, its winning numbers (several are space-separated) and its bonus. */
    public static class BdLotteryWinResult implements Serializable {
        private String name;
        private String numbers;
        private String bonus;

        public String getName() {
            return name;
        }

        public String getNumbers() {
            return numbers;
        }

        public String getBonus() {
            return bonus;
        }
    }
}
