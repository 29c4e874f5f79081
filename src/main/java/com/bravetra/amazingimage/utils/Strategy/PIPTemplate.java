/*
 * Defines the PIP template types, each carrying a fixed numeric code from 1 to 13 in declaration
 * order, separate from the zero-based ordinal.
 */
package com.bravetra.amazingimage.utils.Strategy;

public class PIPTemplate {
    public enum TempalteType {
        //无边框
        NOFRAME(1),
        //边框
        FRAME(2),
        //宝丽来
        POLAROID(3),
        //双手举起
        HANDSUP(4),
        //双手下摆
        HANDSDOWN(5),
        //左手举起
        LEFTHANDSUP(6),
        //左手下摆
        LEFTHANDSDOWN(7),
        //右手举起
        RIGHTHANDSUP(8),
        //ins风格
        INSFRAME(9),
        //手机边框
        PHONEFRAME(10),
        //自拍
        SELFIEFRAME(11),
        //心形边框
        HEARTFRAME(12),
        //镜像
        MIRRORFRAME(13);

        private int type;

        TempalteType(int type) {
            this.type = type;
        }

        /**
         * Returns the code given at declaration, so NOFRAME gives 1 and MIRRORFRAME 13, where
         * ordinal() would give 0 and 12.
         */
        public int getType() {
            return type;
        }
    }
}
