package cn.com.pelnofen.idcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * IDCard represents the data of a IDCard device.
 */
@SuppressWarnings("unused")
public final class IDCard {

    /**
     * List of supporting card type.
     */
    public enum Type {

        /**
         * 中华人民共和国居民身份证
         */
        RESIDENT_IDENTITY_CARD("中华人民共和国居民身份证"),

        /**
         * 中华人民共和国港澳台居民居住证
         */
        HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT("中华人民共和国港澳台居民居住证"),

        /**
         * 中华人民共和国外国人永久居留身份证
         */
        FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD("中华人民共和国外国人永久居留身份证"),

        /**
         * 中华人民共和国外国人永久居留身份证（新版）
         */
        NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD("中华人民共和国外国人永久居留身份证");

        /**
         * This is the display name returned by toString. Both foreigner card types carry the same
         * text, so compare the constants, not their strings, to tell the old card from the new
         * one.
         */
        private String mName;

        Type(@NonNull String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Sex code indicates the sex of the citizen.
     */
    public enum Sex {

        /**
         * 未知
         */
        UNKNOWN(0, "未知"),

        /**
         * 男性
         */
        MALE(1, "男"),

        /**
         * 女性
         */
        FEMALE(2, "女"),

        /**
         * 未描述
         */
        UNSPECIFIED(9, "未说明");

        /**
         * The code is the numeric value carried on the card, not the ordinal. For example,
         * UNSPECIFIED has code 9 but ordinal 3. The card constructors index values() with the raw
         * sex value, so the first three constants must keep the order 0, 1, 2.
         */
        private int mCode;
        private String mName;

        Sex(int code, @NonNull String name) {
            mCode = code;
            mName = name;
        }

        /**
         * Returns the code of SEX.
         *
         * @return the code
         */
        public int getCode() {
            return mCode;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Nationality code indicates the ethnicity of the citizen.
     */
    @SuppressWarnings("unused")
    public enum Nationality {

        /**
         * 汉族
         */
        HAN(1, "汉"),

        /**
         * 蒙古族
         */
        MENGGU(2, "蒙古"),

        /**
         * 回族
         */
        HUI(3, "回"),

        /**
         * 藏族
         */
        ZANG(4, "藏"),

        /**
         * 维吾尔族
         */
        WEIWUER(5, "维吾尔"),

        /**
         * 苗族
         */
        MIAO(6, "苗"),

        /**
         * 彝族
         */
        YI(7, "彝"),

        /**
         * 壮族
         */
        ZHUANG(8, "壮"),

        /**
         * 布依族
         */
        BUYI(9, "布依"),

        /**
         * 朝鲜族
         */
        CHAOXIAN(10, "朝鲜"),

        /**
         * 满族
         */
        MAN(11, "满"),

        /**
         * 侗族
         */
        DONG(12, "侗"),

        /**
         * 瑶族
         */
        YAO(13, "瑶"),

        /**
         * 白族
         */
        BAI(14, "白"),

        /**
         * 土家族
         */
        TUJIA(15, "土家"),

        /**
         * 哈尼族
         */
        HANI(16, "哈尼"),

        /**
         * 哈萨克族
         */
        HASAKE(17, "哈萨克"),

        /**
         * 傣族
         */
        DAI(18, "傣"),

        /**
         * 黎族
         */
        LI(19, "黎"),

        /**
         * 傈僳族
         */
        LISU(20, "傈僳"),

        /**
         * 佤族
         */
        WA(21, "佤"),

        /**
         * 畲族
         */
        SHE(22, "畲"),

        /**
         * 高山族
         */
        GAOSHAN(23, "高山"),

        /**
         * 拉祜族
         */
        LAHU(24, "拉祜"),

        /**
         * 水族
         */
        SHUI(25, "水"),

        /**
         * 东乡族
         */
        DONGXIANG(26, "东乡"),

        /**
         * 纳西族
         */
        NAXI(27, "纳西"),

        /**
         * 景颇族
         */
        JINGPO(28, "景颇"),

        /**
         * 柯尔克孜族
         */
        KEERKEZI(29, "柯尔克孜"),

        /**
         * 土族
         */
        TU(30, "土"),

        /**
         * 达斡尔族
         */
        DAWOER(31, "达斡尔"),

        /**
         * 仫佬族
         */
        MULAO(32, "仫佬"),

        /**
         * 羌族
         */
        QIANG(33, "羌"),

        /**
         * 布朗族
         */
        BULANG(34, "布朗"),

        /**
         * 撒拉族
         */
        SALA(35, "撒拉"),

        /**
         * 毛南族
         */
        MAONAN(36, "毛南"),

        /**
         * 仡佬族
         */
        GELAO(37, "仡佬"),

        /**
         * 锡伯族
         */
        XIBO(38, "锡伯"),

        /**
         * 阿昌族
         */
        ACHANG(39, "阿昌"),

        /**
         * 普米族
         */
        PUMI(40, "普米"),

        /**
         * 塔吉克族
         */
        TAJIKE(41, "塔吉克"),

        /**
         * 怒族
         */
        NU(42, "怒"),

        /**
         * 乌兹别克族
         */
        WUZIBIEKE(43, "乌兹别克"),

        /**
         * 俄罗斯族
         */
        ELUOSI(44, "俄罗斯"),

        /**
         * 鄂温克族
         */
        EWENKE(45, "鄂温克"),

        /**
         * 德昂族
         */
        DEANG(46, "德昂"),

        /**
         * 保安族
         */
        BAOAN(47, "保安"),

        /**
         * 裕固族
         */
        YUGU(48, "裕固"),

        /**
         * 京族
         */
        JING(49, "京"),

        /**
         * 塔塔尔族
         */
        TATAER(50, "塔塔尔"),

        /**
         * 独龙族
         */
        DULONG(51, "独龙"),

        /**
         * 鄂伦春族
         */
        ELUNCHUN(52, "鄂伦春"),

        /**
         * 赫哲族
         */
        HEZHE(53, "赫哲"),

        /**
         * 门巴族
         */
        MENBA(54, "门巴"),

        /**
         * 珞巴族
         */
        LUOBA(55, "珞巴"),

        /**
         * 基诺族
         */
        JINUO(56, "基诺"),

        /**
         * 穿青人
         */
        CHUANQING(59, "穿青人"),

        /**
         * 革家人
         */
        GEJIA(60, "革家人"),

        /**
         * 其他
         */
        OTHER(97, "其他"),

        /**
         * 外国血统中国籍人士
         */
        FOREIGN_ORIGIN(98, "外国血统中国籍人士");

        /**
         * The code is the value read from the card and differs from the ordinal after JINUO:
         * CHUANQING has code 59 but ordinal 56. The card constructor relies on codes 1 to 56 being
         * declared first, contiguous and ascending. Inserting or reordering constants in that
         * range shifts every later ethnicity.
         */
        private int mCode;
        private String mName;

        Nationality(int code, @NonNull String name) {
            mCode = code;
            mName = name;
        }

        /**
         * Returns the code of NATIONALITY.
         *
         * @return the code
         */
        public int getCode() {
            return mCode;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Country/Region Codes represent the codes of the specified country or region.
     */
    @SuppressWarnings("unused")
    public enum Country {

        /**
         * 阿富汗
         */
        AFGHANISTAN("阿富汗", "AF", "AFG", "004"),

        /**
         * 阿尔巴尼亚
         */
        ALBANIA("阿尔巴尼亚", "AL", "ALB", "008"),

        /**
         * 阿尔及利亚
         */
        ALGERIA("阿尔及利亚", "DZ", "DZA", "012"),

        /**
         * 美属萨摩亚
         */
        AMERICAN_SAMOA("美属萨摩亚", "AS", "ASM", "016"),

        /**
         * 安道尔
         */
        ANDORRA("安道尔", "AD", "AND", "020"),

        /**
         * 安哥拉
         */
        ANGOLA("安哥拉", "AO", "AGO", "024"),

        /**
         * 安圭拉
         */
        ANGUILLA("安圭拉", "AI", "AIA", "660"),

        /**
         * 南极洲
         */
        ANTARCTICA("南极洲", "AQ", "ATA", "010"),

        /**
         * 安提瓜和巴布达
         */
        ANTIGUA_AND_BARBUDA("安提瓜和巴布达", "AG", "ATG", "028"),

        /**
         * 阿根廷
         */
        ARGENTINA("阿根廷", "AR", "ARG", "032"),

        /**
         * 亚美尼亚
         */
        ARMENIA("亚美尼亚", "AM", "ARM", "051"),

        /**
         * 阿鲁巴
         */
        ARUBA("阿鲁巴", "AW", "ABW", "533"),

        /**
         * 澳大利亚
         */
        AUSTRALIA("澳大利亚", "AU", "AUS", "036"),

        /**
         * 奥地利
         */
        AUSTRIA("奥地利", "AT", "AUT", "040"),

        /**
         * 阿塞拜疆
         */
        AZERBAIJAN("阿塞拜疆", "AZ", "AZE", "031"),

        /**
         * 巴哈马
         */
        BAHAMAS("巴哈马", "BS", "BHS", "044"),

        /**
         * 巴林
         */
        BAHRAIN("巴林", "BH", "BHR", "048"),

        /**
         * 孟加拉国
         */
        BANGLADESH("孟加拉国", "BD", "BGD", "050"),

        /**
         * 巴巴多斯
         */
        BARBADOS("巴巴多斯", "BB", "BRB", "052"),

        /**
         * 白俄罗斯
         */
        BELARUS("白俄罗斯", "BY", "BLR", "112"),

        /**
         * 比利时
         */
        BELGIUM("比利时", "BE", "BEL", "056"),

        /**
         * 伯利兹
         */
        BELIZE("伯利兹", "BZ", "BLZ", "084"),

        /**
         * 贝宁
         */
        BENIN("贝宁", "BJ", "BEN", "204"),

        /**
         * 百慕大
         */
        BERMUDA("百慕大", "BM", "BMU", "060"),

        /**
         * 不丹
         */
        BHUTAN("不丹", "BT", "BTN", "064"),

        /**
         * 玻利维亚
         */
        BOLIVIA("玻利维亚", "BO", "BOL", "068"),

        /**
         * 波黑
         */
        BOSNIA_AND_HERZEGOVINA("波黑", "BA", "BIH", "070"),

        /**
         * 博茨瓦纳
         */
        BOTSWANA("博茨瓦纳", "BW", "BWA", "072"),

        /**
         * 布维岛
         */
        BOUVET_ISLAND("布维岛", "BV", "BVT", "074"),

        /**
         * 巴西
         */
        BRAZIL("巴西", "BR", "BRA", "076"),

        /**
         * 英属印度洋领土
         */
        BRITISH_INDIAN_OCEAN_TERRITORY("英属印度洋领土", "IO", "IOT", "086"),

        /**
         * 文莱
         */
        BRUNEI_DARUSSALAM("文莱", "BN", "BRN", "096"),

        /**
         * 保加利亚
         */
        BULGARIA("保加利亚", "BG", "BGR", "100"),

        /**
         * 布基纳法索
         */
        BURKINA_FASO("布基纳法索", "BF", "BFA", "854"),

        /**
         * 布隆迪
         */
        BURUNDI("布隆迪", "BI", "BDI", "108"),

        /**
         * 柬埔寨
         */
        CAMBODIA("柬埔寨", "KH", "KHM", "116"),

        /**
         * 喀麦隆
         */
        CAMEROON("喀麦隆", "CM", "CMR", "120"),

        /**
         * 加拿大
         */
        CANADA("加拿大", "CA", "CAN", "124"),

        /**
         * 佛得角
         */
        CAPE_VERDE("佛得角", "CV", "CPV", "132"),

        /**
         * 开曼群岛
         */
        CAYMAN_ISLANDS("开曼群岛", "KY", "CYM", "136"),

        /**
         * 中非
         */
        CENTRAL_AFRICAN_REPUBLIC("中非", "CF", "CAF", "140"),

        /**
         * 乍得
         */
        CHAD("乍得", "TD", "TCD", "148"),

        /**
         * 智利
         */
        CHILE("智利", "CL", "CHL", "152"),

        /**
         * 中国
         */
        CHINA("中国", "CN", "CHN", "156"),

        /**
         * 中国香港
         */
        HONG_KONG("香港", "HK", "HKG", "344"),

        /**
         * 中国澳门
         */
        MACAU("澳门", "MO", "MAC", "446"),

        /**
         * 台湾
         */
        TAIWAN("台湾", "TW", "TWN", "158"),

        /**
         * 圣诞岛
         */
        CHRISTMAS_ISLAND("圣诞岛", "CX", "CXR", "162"),

        /**
         * 科科斯(基林)群岛
         */
        COCOS_KEELING_ISLANDS("科科斯（基林）群岛", "CC", "CCK", "166"),

        /**
         * 哥伦比亚
         */
        COLOMBIA("哥伦比亚", "CO", "COL", "170"),

        /**
         * 科摩罗
         */
        COMOROS("科摩罗", "KM", "COM", "174"),

        /**
         * 刚果（布）
         */
        REPUBLIC_OF_CONGO("刚果（布）", "CG", "COG", "178"),

        /**
         * 刚果（金）
         */
        DEMOCRATIC_REPUBLIC_OF_CONGO("刚果（金）", "CD", "COD", "180"),

        /**
         * 库克群岛
         */
        COOK_ISLANDS("库克群岛", "CK", "COK", "184"),

        /**
         * 哥斯达黎加
         */
        COSTA_RICA("哥斯达黎加", "CR", "CRI", "188"),

        /**
         * 科特迪瓦
         */
        COTE_D_IVOIRE("科特迪瓦", "CI", "CIV", "384"),

        /**
         * 克罗地亚
         */
        CROATIA("克罗地亚", "HR", "HRV", "191"),

        /**
         * 古巴
         */
        CUBA("古巴", "CU", "CUB", "192"),

        /**
         * 塞浦路斯
         */
        CYPRUS("塞浦路斯", "CY", "CYP", "196"),

        /**
         * 捷克
         */
        CZECH_REPUBLIC("捷克", "CZ", "CZE", "203"),

        /**
         * 丹麦
         */
        DENMARK("丹麦", "DK", "DNK", "208"),

        /**
         * 吉布提
         */
        DJIBOUTI("吉布提", "DJ", "DJI", "262"),

        /**
         * 多米尼克
         */
        DOMINICA("多米尼克", "DM", "DMA", "212"),

        /**
         * 多米尼加
         */
        DOMINICAN_REPUBLIC("多米尼加", "DO", "DOM", "214"),

        /**
         * 东帝汶
         */
        EAST_TIMOR("东帝汶", "TP", "TMP", "626"),

        /**
         * 厄瓜多尔
         */
        ECUADOR("厄瓜多尔", "EC", "ECU", "218"),

        /**
         * 埃及
         */
        EGYPT("埃及", "EG", "EGY", "818"),

        /**
         * 萨尔瓦多
         */
        EL_SALVADOR("萨尔瓦多", "SV", "SLV", "222"),

        /**
         * 赤道几内亚
         */
        EQUATORIAL_GUINEA("赤道几内亚", "GQ", "GNQ", "226"),

        /**
         * 厄立特里亚
         */
        ERITREA("厄立特里亚", "ER", "ERI", "232"),

        /**
         * 爱沙尼亚
         */
        ESTONIA("爱沙尼亚", "EE", "EST", "233"),

        /**
         * 埃塞俄比亚
         */
        ETHIOPIA("埃塞俄比亚", "ET", "ETH", "231"),

        /**
         * 福克兰群岛（马尔维纳斯）
         */
        FALKLAND_ISLANDS("福克兰群岛（马尔维纳斯）", "FK", "FLK", "238"),

        /**
         * 法罗群岛
         */
        FAROE_ISLANDS("法罗群岛", "FO", "FRO", "234"),

        /**
         * 斐济
         */
        FIJI("斐济", "FJ", "FJI", "242"),

        /**
         * 芬兰
         */
        FINLAND("芬兰", "FI", "FIN", "246"),

        /**
         * 法国
         */
        FRANCE("法国", "FR", "FRA", "250"),

        /**
         * 法属圭亚那
         */
        FRENCH_GUIANA("法属圭亚那", "GF", "GUF", "254"),

        /**
         * 法属波利尼西亚
         */
        FRENCH_POLYNESIA("法属波利尼西亚", "PF", "PYF", "258"),

        /**
         * 法属南部领土
         */
        FRENCH_SOUTHERN_TERRITORIES("法属南部领土", "TF", "ATF", "260"),

        /**
         * 加蓬
         */
        GABON("加蓬", "GA", "GAB", "266"),

        /**
         * 冈比亚
         */
        GAMBIA("冈比亚", "GM", "GMB", "270"),

        /**
         * 格鲁吉亚
         */
        GEORGIA("格鲁吉亚", "GE", "GEO", "268"),

        /**
         * 德国
         */
        GERMANY("德国", "DE", "DEU", "276"),

        /**
         * 加纳
         */
        GHANA("加纳", "GH", "GHA", "288"),

        /**
         * 直布罗陀
         */
        GIBRALTAR("直布罗陀", "GI", "GIB", "292"),

        /**
         * 希腊
         */
        GREECE("希腊", "GR", "GRC", "300"),

        /**
         * 格陵兰
         */
        GREENLAND("格陵兰", "GL", "GRL", "304"),

        /**
         * 格林纳达
         */
        GRENADA("格林纳达", "GD", "GRD", "308"),

        /**
         * 瓜德罗普
         */
        GUADELOUPE("瓜德罗普", "GP", "GLP", "312"),

        /**
         * 关岛
         */
        GUAM("关岛", "GU", "GUM", "316"),

        /**
         * 危地马拉
         */
        GUATEMALA("危地马拉", "GT", "GTM", "320"),

        /**
         * 几内亚
         */
        GUINEA("几内亚", "GN", "GIN", "324"),

        /**
         * 几内亚比绍
         */
        GUINEA_BISSAU("几内亚比绍", "GW", "GNB", "624"),

        /**
         * 圭亚那
         */
        GUYANA("圭亚那", "GY", "GUY", "328"),

        /**
         * 海地
         */
        HAITI("海地", "HT", "HTI", "332"),

        /**
         * 赫德岛和麦克唐纳岛
         */
        HEARD_ISLANDS_AND_MCDONALD_ISLANDS("赫德岛和麦克唐纳岛", "HM", "HMD", "334"),

        /**
         * 洪都拉斯
         */
        HONDURAS("洪都拉斯", "HN", "HND", "340"),

        /**
         * 匈牙利
         */
        HUNGARY("匈牙利", "HU", "HUN", "348"),

        /**
         * 冰岛
         */
        ICELAND("冰岛", "IS", "ISL", "352"),

        /**
         * 印度
         */
        INDIA("印度", "IN", "IND", "356"),

        /**
         * 印度尼西亚
         */
        INDONESIA("印度尼西亚", "ID", "IDN", "360"),

        /**
         * 伊朗
         */
        IRAN("伊朗", "IR", "IRN", "364"),

        /**
         * 伊拉克
         */
        IRAQ("伊拉克", "IQ", "IRQ", "368"),

        /**
         * 爱尔兰
         */
        IRELAND("爱尔兰", "IE", "IRL", "372"),

        /**
         * 以色列
         */
        ISRAEL("以色列", "IL", "ISR", "376"),

        /**
         * 意大利
         */
        ITALY("意大利", "IT", "ITA", "380"),

        /**
         * 牙买加
         */
        JAMAICA("牙买加", "JM", "JAM", "388"),

        /**
         * 日本
         */
        JAPAN("日本", "JP", "JPN", "392"),

        /**
         * 约旦
         */
        JORDAN("约旦", "JO", "JOR", "400"),

        /**
         * 哈萨克斯坦
         */
        KAZAKHSTAN("哈萨克斯坦", "KZ", "KAZ", "398"),

        /**
         * 肯尼亚
         */
        KENYA("肯尼亚", "KE", "KEN", "404"),

        /**
         * 基里巴斯
         */
        KIRIBATI("基里巴斯", "KI", "KIR", "296"),

        /**
         * 朝鲜
         */
        DEMOCRATIC_PEOPLES_REPUBLIC_OF_KOREA("朝鲜", "KP", "PRK", "408"),

        /**
         * 韩国
         */
        REPUBLIC_OF_KOREA("韩国", "KR", "KOR", "410"),

        /**
         * 科威特
         */
        KUWAIT("科威特", "KW", "KWT", "414"),

        /**
         * 吉尔吉斯斯坦
         */
        KYRGYZSTAN("吉尔吉斯斯坦", "KG", "KGZ", "417"),

        /**
         * 老挝
         */
        LAOS("老挝", "LA", "LAO", "418"),

        /**
         * 拉脱维亚
         */
        LATVIA("拉脱维亚", "LV", "LVA", "428"),

        /**
         * 黎巴嫩
         */
        LEBANON("黎巴嫩", "LB", "LBN", "422"),

        /**
         * 莱索托
         */
        LESOTHO("莱索托", "LS", "LSO", "426"),

        /**
         * 利比里亚
         */
        LIBERIA("利比里亚", "LR", "LBR", "430"),

        /**
         * 利比亚
         */
        LIBYA("利比亚", "LY", "LBY", "434"),

        /**
         * 列支敦士登
         */
        LIECHTENSTEIN("列支敦士登", "LI", "LIE", "438"),

        /**
         * 立陶宛
         */
        LITHUANIA("立陶宛", "LT", "LTU", "440"),

        /**
         * 卢森堡
         */
        LUXEMBOURG("卢森堡", "LU", "LUX", "442"),

        /**
         * 前南马其顿
         */
        THE_FORMER_YUGOSLAV_REPUBLIC_OF_MACEDONIA("前南马其顿", "MK", "MKD", "807"),

        /**
         * 马达加斯加
         */
        MADAGASCAR("马达加斯加", "MG", "MDG", "450"),

        /**
         * 马拉维
         */
        MALAWI("马拉维", "MW", "MWI", "454"),

        /**
         * 马来西亚
         */
        MALAYSIA("马来西亚", "MY", "MYS", "458"),

        /**
         * 马尔代夫
         */
        MALDIVES("马尔代夫", "MV", "MDV", "462"),

        /**
         * 马里
         */
        MALI("马里", "ML", "MLI", "466"),

        /**
         * 马耳他
         */
        MALTA("马耳他", "MT", "MLT", "470"),

        /**
         * 马绍尔群岛
         */
        MARSHALL_ISLANDS("马绍尔群岛", "MH", "MHL", "584"),

        /**
         * 马提尼克
         */
        MARTINIQUE("马提尼克", "MQ", "MTQ", "474"),

        /**
         * 毛里塔尼亚
         */
        MAURITANIA("毛里塔尼亚", "MR", "MRT", "478"),

        /**
         * 毛里求斯
         */
        MAURITIUS("毛里求斯", "MU", "MUS", "480"),

        /**
         * 马约特
         */
        MAYOTTE("马约特", "YT", "MYT", "175"),

        /**
         * 墨西哥
         */
        MEXICO("墨西哥", "MX", "MEX", "484"),

        /**
         * 密克罗尼西亚联邦
         */
        FEDERATED_STATES_OF_MICRONESIA("密克罗尼西亚联邦", "FM", "FSM", "583"),

        /**
         * 摩尔多瓦
         */
        MOLDOVA("摩尔多瓦", "MD", "MDA", "498"),

        /**
         * 摩纳哥
         */
        MONACO("摩纳哥", "MC", "MCO", "492"),

        /**
         * 蒙古
         */
        MONGOLIA("蒙古", "MN", "MNG", "496"),

        /**
         * 蒙特塞拉特
         */
        MONTSERRAT("蒙特塞拉特", "MS", "MSR", "500"),

        /**
         * 摩洛哥
         */
        MOROCCO("摩洛哥", "MA", "MAR", "504"),

        /**
         * 莫桑比克
         */
        MOZAMBIQUE("莫桑比克", "MZ", "MOZ", "508"),

        /**
         * 缅甸
         */
        MYANMAR("缅甸", "MM", "MMR", "104"),

        /**
         * 纳米比亚
         */
        NAMIBIA("纳米比亚", "NA", "NAM", "516"),

        /**
         * 瑙鲁
         */
        NAURU("瑙鲁", "NR", "NRU", "520"),

        /**
         * 尼泊尔
         */
        NEPAL("尼泊尔", "NP", "NPL", "524"),

        /**
         * 荷兰
         */
        NETHERLANDS("荷兰", "NL", "NLD", "528"),

        /**
         * 荷属安的列斯
         */
        NETHERLANDS_ANTILLES("荷属安的列斯", "AN", "ANT", "530"),

        /**
         * 新喀里多尼亚
         */
        NEW_CALEDONIA("新喀里多尼亚", "NC", "NCL", "540"),

        /**
         * 新西兰
         */
        NEW_ZEALAND("新西兰", "NZ", "NZL", "554"),

        /**
         * 尼加拉瓜
         */
        NICARAGUA("尼加拉瓜", "NI", "NIC", "558"),

        /**
         * 尼日尔
         */
        NIGER("尼日尔", "NE", "NER", "562"),

        /**
         * 尼日利亚
         */
        NIGERIA("尼日利亚", "NG", "NGA", "566"),

        /**
         * 纽埃
         */
        NIUE("纽埃", "NU", "NIU", "570"),

        /**
         * 诺福克岛
         */
        NORFOLK_ISLAND("诺福克岛", "NF", "NFK", "574"),

        /**
         * 北马里亚纳
         */
        NORTHERN_MARIANA_ISLANDS("北马里亚纳", "MP", "MNP", "580"),

        /**
         * 挪威
         */
        NORWAY("挪威", "NO", "NOR", "578"),

        /**
         * 阿曼
         */
        OMAN("阿曼", "OM", "OMN", "512"),

        /**
         * 巴基斯坦
         */
        PAKISTAN("巴基斯坦", "PK", "PAK", "586"),

        /**
         * 帕劳
         */
        PALAU("帕劳", "PW", "PLW", "585"),

        /**
         * 巴勒斯坦
         */
        PALESTINE("巴勒斯坦", "PS", "PSE", "275"),

        /**
         * 巴拿马
         */
        PANAMA("巴拿马", "PA", "PAN", "591"),

        /**
         * 巴布亚新几内亚
         */
        PAPUA_NEW_GUINEA("巴布亚新几内亚", "PG", "PNG", "598"),

        /**
         * 巴拉圭
         */
        PARAGUAY("巴拉圭", "PY", "PRY", "600"),

        /**
         * 秘鲁
         */
        PERU("秘鲁", "PE", "PER", "604"),

        /**
         * 菲律宾
         */
        PHILIPPINES("菲律宾", "PH", "PHL", "608"),

        /**
         * 皮特凯恩
         */
        PITCAIRN("皮特凯恩", "PN", "PCN", "612"),

        /**
         * 波兰
         */
        POLAND("波兰", "PL", "POL", "616"),

        /**
         * 葡萄牙
         */
        PORTUGAL("葡萄牙", "PT", "PRT", "620"),

        /**
         * 波多黎各
         */
        PUERTO_RICO("波多黎各", "PR", "PRI", "630"),

        /**
         * 卡塔尔
         */
        QATAR("卡塔尔", "QA", "QAT", "634"),

        /**
         * 留尼汪
         */
        REUNION("留尼汪", "RE", "REU", "638"),

        /**
         * 罗马尼亚
         */
        ROMANIA("罗马尼亚", "RO", "ROM", "642"),

        /**
         * 俄罗斯联邦
         */
        RUSSIAN_FEDERATION("俄罗斯联邦", "RU", "RUS", "643"),

        /**
         * 卢旺达
         */
        RWANDA("卢旺达", "RW", "RWA", "646"),

        /**
         * 圣赫勒拿
         */
        SAINT_HELENA("圣赫勒拿", "SH", "SHN", "654"),

        /**
         * 圣基茨和尼维斯
         */
        SAINT_KITTS_AND_NEVIS("圣基茨和尼维斯", "KN", "KNA", "659"),

        /**
         * 圣卢西亚
         */
        SAINT_LUCIA("圣卢西亚", "LC", "LCA", "662"),

        /**
         * 圣皮埃尔和密克隆
         */
        SAINT_PIERRE_AND_MIQUELON("圣皮埃尔和密克隆", "PM", "SPM", "666"),

        /**
         * 圣文森特和格林纳丁斯
         */
        SAINT_VINCENT_AND_THE_GRENADINES("圣文森特和格林纳丁斯", "VC", "VCT", "670"),

        /**
         * 萨摩亚
         */
        SAMOA("萨摩亚", "WS", "WSM", "882"),

        /**
         * 圣马力诺
         */
        SAN_MARINO("圣马力诺", "SM", "SMR", "674"),

        /**
         * 圣多美和普林西比
         */
        SAO_TOME_AND_PRINCIPE("圣多美和普林西比", "ST", "STP", "678"),

        /**
         * 沙特阿拉伯
         */
        SAUDI_ARABIA("沙特阿拉伯", "SA", "SAU", "682"),

        /**
         * 塞内加尔
         */
        SENEGAL("塞内加尔", "SN", "SEN", "686"),

        /**
         * 塞舌尔
         */
        SEYCHELLES("塞舌尔", "SC", "SYC", "690"),

        /**
         * 塞拉利昂
         */
        SIERRA_LEONE("塞拉利昂", "SL", "SLE", "694"),

        /**
         * 新加坡
         */
        SINGAPORE("新加坡", "SG", "SGP", "702"),

        /**
         * 斯洛伐克
         */
        SLOVAKIA("斯洛伐克", "SK", "SVK", "703"),

        /**
         * 斯洛文尼亚
         */
        SLOVENIA("斯洛文尼亚", "SI", "SVN", "705"),

        /**
         * 所罗门群岛
         */
        SOLOMON_ISLANDS("所罗门群岛", "SB", "SLB", "090"),

        /**
         * 索马里
         */
        SOMALIA("索马里", "SO", "SOM", "706"),

        /**
         * 南非
         */
        SOUTH_AFRICA("南非", "ZA", "ZAF", "710"),

        /**
         * 南乔治亚岛和南桑德韦奇岛
         */
        SOUTH_GEORGIA_AND_SOUTH_SANDWICH_ISLANDS("南乔治亚岛和南桑德韦奇岛", "GS", "SGS", "239"),

        /**
         * 西班牙
         */
        SPAIN("西班牙", "ES", "ESP", "724"),

        /**
         * 斯里兰卡
         */
        SRI_LANKA("斯里兰卡", "LK", "LKA", "144"),

        /**
         * 苏丹
         */
        SUDAN("苏丹", "SD", "SDN", "736"),

        /**
         * 苏里南
         */
        SURINAME("苏里南", "SR", "SUR", "740"),

        /**
         * 斯瓦尔巴岛和扬马延岛
         */
        SVALBARD_AND_JAN_MAYEN("斯瓦尔巴岛和扬马延岛", "SJ", "SJM", "744"),

        /**
         * 斯威士兰
         */
        SWAZILAND("斯威士兰", "SZ", "SWZ", "748"),

        /**
         * 瑞典
         */
        SWEDEN("瑞典", "SE", "SWE", "752"),

        /**
         * 瑞士
         */
        SWITZERLAND("瑞士", "CH", "CHE", "756"),

        /**
         * 叙利亚
         */
        SYRIAN_ARAB_REPUBLIC("叙利亚", "SY", "SYR", "760"),

        /**
         * 塔吉克斯坦
         */
        TAJIKISTAN("塔吉克斯坦", "TJ", "TJK", "762"),

        /**
         * 坦桑尼亚
         */
        TANZANIA("坦桑尼亚", "TZ", "TZA", "834"),

        /**
         * 泰国
         */
        THAILAND("泰国", "TH", "THA", "764"),

        /**
         * 多哥
         */
        TOGO("多哥", "TG", "TGO", "768"),

        /**
         * 托克劳
         */
        TOKELAU("托克劳", "TK", "TKL", "772"),

        /**
         * 汤加
         */
        TONGA("汤加", "TO", "TON", "776"),

        /**
         * 特立尼达和多巴哥
         */
        TRINIDAD_AND_TOBAGO("特立尼达和多巴哥", "TT", "TTO", "780"),

        /**
         * 突尼斯
         */
        TUNISIA("突尼斯", "TN", "TUN", "788"),

        /**
         * 土耳其
         */
        TURKEY("土耳其", "TR", "TUR", "792"),

        /**
         * 土库曼斯坦
         */
        TURKMENISTAN("土库曼斯坦", "TM", "TKM", "795"),

        /**
         * 特克斯和凯科斯群岛
         */
        TURKS_AND_CAICOS_ISLANDS("特克斯和凯科斯群岛", "TC", "TCA", "796"),

        /**
         * 图瓦卢
         */
        TUVALU("图瓦卢", "TV", "TUV", "798"),

        /**
         * 乌干达
         */
        UGANDA("乌干达", "UG", "UGA", "800"),

        /**
         * 乌克兰
         */
        UKRAINE("乌克兰", "UA", "UKR", "804"),

        /**
         * 阿联酋
         */
        UNITED_ARAB_EMIRATES("阿联酋", "AE", "ARE", "784"),

        /**
         * 英国
         */
        UNITED_KINGDOM("英国", "GB", "GBR", "826"),

        /**
         * 美国
         */
        UNITED_STATES("美国", "US", "USA", "840"),

        /**
         * 美国本土外小岛屿
         */
        UNITED_STATES_MINOR_OUTLYING_ISLANDS("美国本土外小岛屿", "UM", "UMI", "581"),

        /**
         * 乌拉圭
         */
        URUGUAY("乌拉圭", "UY", "URY", "858"),

        /**
         * 乌兹别克斯坦
         */
        UZBEKISTAN("乌兹别克斯坦", "UZ", "UZB", "860"),

        /**
         * 瓦努阿图
         */
        VANUATU("瓦努阿图", "VU", "VUT", "548"),

        /**
         * 梵蒂冈
         */
        VATICAN("梵蒂冈", "VA", "VAT", "336"),

        /**
         * 委内瑞拉
         */
        VENEZUELA("委内瑞拉", "VE", "VEN", "862"),

        /**
         * 越南
         */
        VIET_NAM("越南", "VN", "VNM", "704"),

        /**
         * 英属维尔京群岛
         */
        BRITISH_VIRGIN_ISLANDS("英属维尔京群岛", "VG", "VGB", "092"),

        /**
         * 美属维尔京群岛
         */
        VIRGIN_ISLANDS_OF_THE_UNITED_STATES("美属维尔京群岛", "VI", "VIR", "850"),

        /**
         * 瓦利斯和富图纳
         */
        WALLIS_AND_FUTUNA("瓦利斯和富图纳", "WF", "WLF", "876"),

        /**
         * 西撒哈拉
         */
        WESTERN_SAHARA("西撒哈拉", "EH", "ESH", "732"),

        /**
         * 也门
         */
        YEMEN("也门", "YE", "YEM", "887"),

        /**
         * 南斯拉夫
         */
        YUGOSLAVIA("南斯拉夫", "YU", "YUG", "891"),

        /**
         * 赞比亚
         */
        ZAMBIA("赞比亚", "ZM", "ZMB", "894"),

        /**
         * 津巴布韦
         */
        ZIMBABWE("津巴布韦", "ZW", "ZWE", "716");

        /**
         * All codes are kept as strings. The digital code keeps its leading zeros, for example
         * "004", which an int would drop. findCountryByCode also compares it as an exact string.
         */
        private String mTwoLenCode;
        private String mThreeLenCode;
        private String mDigitalCode;
        private String mName;

        Country(@NonNull String name, @NonNull String twoLenCode, @NonNull String threeLenCode, @NonNull String digitalCode) {
            mName = name;
            mTwoLenCode = twoLenCode;
            mThreeLenCode = threeLenCode;
            mDigitalCode = digitalCode;
        }

        /**
         * Returns two length code of country.
         *
         * @return the two length code
         */
        public String getTwoLengthCode() {
            return mTwoLenCode;
        }

        /**
         * Returns three length code of country.
         *
         * @return the three length code.
         */
        public String getThreeLengthCode() {
            return mThreeLenCode;
        }

        /**
         * Returns three digital code of country.
         *
         * @return the three digital code.
         */
        public String getDigitalCode() {
            return mDigitalCode;
        }

        @Override
        public String toString() {
            return mName;
        }

        /**
         * Looks up a country by alpha-2, alpha-3 or three-digit code. The length and whether the
         * first character is a digit decide which field is compared, so "CN", "CHN" and "156" all
         * return CHINA. Matching is exact and case-sensitive, so "cn" finds nothing. The first
         * matching constant in declaration order wins. Any length other than 2 or 3, the empty
         * string, or an unknown code gives null, and a null code throws NullPointerException.
         */
        static Country findCountryByCode(@NonNull String code) {
            for (Country c : Country.values()) {
                if (code.length() == 2 && code.equals(c.getTwoLengthCode())) {
                    return c;
                } else if (code.length() == 3 && !Character.isDigit(code.charAt(0)) && code.equals(c.getThreeLengthCode())) {
                    return c;
                } else if (code.length() == 3 && Character.isDigit(code.charAt(0)) && code.equals(c.getDigitalCode())) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Each constructor fills only the fields of its card type. Everything else stays null, or 0
     * for mNumberOfIssuances, so callers must expect null from getters that do not apply to the
     * card's type.
     */
    Type mType;
    String mName;
    String mEngName;
    Sex mSex;
    Nationality mNationality;
    Country mCountry;
    Date mBirthday;
    String mAddress;
    String mNumber;
    String mAuthority;
    String mAuthorityCode;
    Date mValidFrom;
    Date mValidTo;
    String mVersion;
    String mLatestAddress;
    String mPassportNumber;
    int mNumberOfIssuances;
    Bitmap mPhoto;
    byte[] mFingerprint;
    String mEngNameBak;
    String mOldVersion;
    String mOldIdNumber;

    /**
     * Builds a resident identity card. Birth, validFrom and a non-empty validTo must be
     * "yyyy-MM-dd" dates, or ParseException is thrown. mEngName, mCountry, mVersion,
     * mAuthorityCode and mPassportNumber stay null, and mNumberOfIssuances stays 0.
     */
    IDCard(@NonNull String name, int sex, int nationality, @NonNull String birth, @NonNull String address, @NonNull String idNumber, @NonNull String authority, @NonNull String validFrom, @Nullable String validTo, @Nullable String latestAddress, @NonNull byte[] bmpPhoto, @Nullable byte[] finger) throws ParseException {
        mType = Type.RESIDENT_IDENTITY_CARD;
        mName = name;
        // The raw sex value indexes Sex by ordinal, so it only works while UNKNOWN, MALE and
        // FEMALE are declared first in code order. Anything outside 0 to 2, including 9 itself and
        // negative values, falls through to UNSPECIFIED.
        if (sex >= 0 && sex <= 2) {
            mSex = Sex.values()[sex];
        } else {
            mSex = Sex.UNSPECIFIED;
        }
        // Codes 1 to 56 map by position, so code n becomes values()[n - 1]; for example, 8 lands
        // on index 7, ZHUANG. Codes 59, 60 and 98 sit after a gap and must be matched explicitly.
        // Zero, 57, 58, 97 and every other value become OTHER.
        if (nationality > 0 && nationality <= 56) {
            mNationality = Nationality.values()[nationality - 1];
        } else if (nationality == 59) {
            mNationality = Nationality.CHUANQING;
        } else if (nationality == 60) {
            mNationality = Nationality.GEJIA;
        } else if (nationality == 98) {
            mNationality = Nationality.FOREIGN_ORIGIN;
        } else {
            mNationality = Nationality.OTHER;
        }
        // Each constructor builds its own formatter because SimpleDateFormat keeps mutable parse
        // state and cannot be shared across threads. The result is midnight in the default time
        // zone. The formatter is lenient by default, so an out-of-range day rolls over; day 30 of
        // month 02, for example, parses as a day in March. Text after a complete date is ignored
        // by parse(String).
        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A birth string that does not start with a "yyyy-MM-dd" date throws ParseException, and
        // no object is produced.
        mBirthday = dt.parse(birth);
        mAddress = address;
        mNumber = idNumber;
        mAuthority = authority;
        mValidFrom = dt.parse(validFrom);
        // A null or empty validTo leaves mValidTo null, which getValidTo reports as a card with no
        // end date. Any other text must parse as a date, or the whole constructor throws.
        if (validTo != null && !validTo.equals("")) {
            mValidTo = dt.parse(validTo);
        }
        mLatestAddress = latestAddress;
        // BitmapFactory returns null when the bytes cannot be decoded, including for an empty
        // array, so getPhoto may return null. A null array throws NullPointerException on the
        // length read.
        mPhoto = BitmapFactory.decodeByteArray(bmpPhoto, 0, bmpPhoto.length);
        // The array is stored as given, without a copy. Later changes by the caller show through
        // getFingerprint. A null here is what makes isSupportFingerprint return false.
        mFingerprint = finger;
    }

    /**
     * Builds a Hong Kong, Macao and Taiwan residents' residence permit. The sex and date rules
     * match the resident card. No ethnicity or latest address is taken, so mNationality and
     * mLatestAddress stay null, as do mEngName, mCountry, mVersion and mAuthorityCode.
     */
    IDCard(@NonNull String name, int sex, @NonNull String birth, @NonNull String address, @NonNull String idNumber, @NonNull String authority, @NonNull String validFrom, @Nullable String validTo, @NonNull String passportNumber, int numberOfIssuances, @NonNull byte[] bmpPhoto, @Nullable byte[] finger) throws ParseException {
        mType = Type.HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT;
        mName = name;
        // Sex values outside 0 to 2 become UNSPECIFIED, as on the resident card.
        if (sex >= 0 && sex <= 2) {
            mSex = Sex.values()[sex];
        } else {
            mSex = Sex.UNSPECIFIED;
        }

        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mBirthday = dt.parse(birth);
        mAddress = address;
        mNumber = idNumber;
        mAuthority = authority;
        mValidFrom = dt.parse(validFrom);
        if (validTo != null && !validTo.equals("")) {
            mValidTo = dt.parse(validTo);
        }
        mPassportNumber = passportNumber;
        mNumberOfIssuances = numberOfIssuances;
        mPhoto = BitmapFactory.decodeByteArray(bmpPhoto, 0, bmpPhoto.length);
        mFingerprint = finger;

    }

    /**
     * Builds the new foreigner permanent residence card. This overload differs from the old-card
     * one by the extra bakEngName, oldVersion and oldIdNumber arguments, so argument order matters
     * when calling either. No address or authority name is taken, so mAddress, mAuthority,
     * mNationality, mLatestAddress and mPassportNumber stay null.
     */
    IDCard(@NonNull String name, int sex, @NonNull String idNumber, @NonNull String countryCode, @NonNull String engName, @NonNull String validFrom, @Nullable String validTo, @NonNull String birth, @NonNull String version, @NonNull String currAuthorityCode, @NonNull String bakEngName, @NonNull String oldVersion, @NonNull String oldIdNumber, @NonNull byte[] bmpPhoto, @Nullable byte[] finger) throws ParseException {
        mType = Type.NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD;
        mName = name;
        mEngName = engName;
        if (sex >= 0 && sex <= 2) {
            mSex = Sex.values()[sex];
        } else {
            mSex = Sex.UNSPECIFIED;
        }
        mNumber = idNumber;
        // mCountry is null when countryCode matches no constant, rather than the constructor
        // failing.
        mCountry = Country.findCountryByCode(countryCode);
        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Birth is parsed before validity, so a bad birth string throws before the validity dates
        // are read.
        mBirthday = dt.parse(birth);
        mValidFrom = dt.parse(validFrom);
        if (validTo != null && !validTo.equals("")) {
            mValidTo = dt.parse(validTo);
        }
        mEngNameBak = bakEngName;
        mOldVersion = oldVersion;
        mOldIdNumber = oldIdNumber;
        mVersion = version;
        mAuthorityCode = currAuthorityCode;
        mPhoto = BitmapFactory.decodeByteArray(bmpPhoto, 0, bmpPhoto.length);
        mFingerprint = finger;
    }

    /**
     * Builds the old foreigner permanent residence card. It takes the same leading arguments as
     * the new-card constructor but without the backup name and the old version and number, so
     * mEngNameBak, mOldVersion and mOldIdNumber stay null, along with mAddress, mAuthority and
     * mNationality.
     */
    IDCard(@NonNull String name, int sex, @NonNull String idNumber, @NonNull String countryCode, @NonNull String engName, @NonNull String validFrom, @Nullable String validTo, @NonNull String birth, @NonNull String version, @NonNull String currAuthorityCode, @NonNull byte[] bmpPhoto, @Nullable byte[] finger) throws ParseException {
        mType = Type.FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD;
        mName = name;
        mEngName = engName;
        if (sex >= 0 && sex <= 2) {
            mSex = Sex.values()[sex];
        } else {
            mSex = Sex.UNSPECIFIED;
        }
        mNumber = idNumber;
        // As with the new card, an unknown country code leaves mCountry null.
        mCountry = Country.findCountryByCode(countryCode);
        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mBirthday = dt.parse(birth);
        mValidFrom = dt.parse(validFrom);
        if (validTo != null && !validTo.equals("")) {
            mValidTo = dt.parse(validTo);
        }
        mVersion = version;
        mAuthorityCode = currAuthorityCode;
        mPhoto = BitmapFactory.decodeByteArray(bmpPhoto, 0, bmpPhoto.length);
        mFingerprint = finger;
    }

    /**
     * Returns the type of card.
     *
     * @return the type
     * @see Type
     */
    public Type getType() {
        return mType;
    }

    /**
     * Returns the name of citizen.
     *
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the english name of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the english name
     */
    public String getEnglishName() {
        return mEngName;
    }

    /**
     * Returns the sex of citizen.
     * <p>Maybe unspecified.</p>
     *
     * @return the sex
     * @see Sex
     */
    public Sex getSex() {
        return mSex;
    }

    /**
     * Returns the Nationality of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the nationality
     */
    public Nationality getNationality() {
        // This is null for every card type except the resident identity card, whose constructor
        // always maps the code to some constant, falling back to OTHER.
        return mNationality;
    }

    /**
     * Returns the country of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the country
     */
    public Country getCountry() {
        // This returns null for resident and permit cards, and also for foreigner cards whose
        // country code matched no constant.
        return mCountry;
    }

    /**
     * Returns the birthday of citizen.
     *
     * @return the birthday
     */
    public Date getBirthday() {
        return mBirthday;
    }

    /**
     * Returns the address of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     * <b>False on:</b><br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     *
     * @return the address
     */
    public String getAddress() {
        // Only the resident card and the permit constructors set this, so it is null for both
        // foreigner card types.
        return mAddress;
    }

    /**
     * Returns the number of citizen.
     *
     * @return the ID number
     */
    public String getNumber() {
        return mNumber;
    }

    /**
     * Returns the authority of certificate issuer.
     *
     * @return the authority
     */
    public String getAuthority() {
        // Only the resident card and the permit constructors set the authority name, so it is null
        // for both foreigner card types. Those types carry getAuthorityCode instead.
        return mAuthority;
    }

    /**
     * Returns the issuer code of certificate.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the code of issuer
     */
    public String getAuthorityCode() {
        // This is set only by the two foreigner card constructors, so it is null for resident
        // cards and permits.
        return mAuthorityCode;
    }

    /**
     * Returns the start effective date of card.
     *
     * @return the start effective date
     */
    public Date getValidFrom() {
        return mValidFrom;
    }

    /**
     * Returns the end effective date of card.
     * <p>Maybe null if the card has no end date.</p>
     *
     * @return the end effective date
     */
    public Date getValidTo() {
        // Null both when the card has no end date and when the field was given as an empty string.
        return mValidTo;
    }

    /**
     * Returns the version of card.
     *
     * @return the version
     * @see IDCard.Type
     */
    public String getVersion() {
        // The version is set only by the foreigner card constructors and is null for the other two
        // types.
        return mVersion;
    }

    /**
     * Returns the latest new address of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the latest new address, may be null or empty
     */
    public String getLatestAddress() {
        // Set only by the resident card constructor. It may be null there as well, since the
        // argument is nullable and stored as given.
        return mLatestAddress;
    }

    /**
     * Returns the Passport number of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     *
     * @return the passport number
     */
    public String getPassportNumber() {
        // This is null for every type except the permit.
        return mPassportNumber;
    }

    /**
     * Returns the number of issuances of the card.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     *
     * @return the number of issuances
     */
    public int getNumberOfIssuances() {
        // This is 0 for every type except the permit, because no other constructor sets it, so 0
        // does not mean a card issued zero times.
        return mNumberOfIssuances;
    }

    /**
     * Returns the photo of citizen.
     *
     * @return the photo
     */
    public Bitmap getPhoto() {
        // This may be null when the photo bytes could not be decoded.
        return mPhoto;
    }

    /**
     * Returns the backup english name of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the english name or empty string
     */
    public String getEngNameBak() {
        // This is null, not empty, for every type other than the new foreigner card.
        return mEngNameBak;
    }

    /**
     * Returns the old version info of card.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the old version
     */
    public String getOldVersion() {
        // This is null for every type other than the new foreigner card.
        return mOldVersion;
    }

    /**
     * Returns the old id number of citizen.<br/>
     * <b>True on:</b> <br/>
     * {@link Type#NEW_FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * <b>False on:</b><br/>
     * {@link Type#RESIDENT_IDENTITY_CARD}<br/>
     * {@link Type#FOREIGNER_PERMANENT_RESIDENCE_IDENTITY_CARD}<br/>
     * {@link Type#HONGKONG_MACAO_AND_TAIWAN_RESIDENTS_RESIDENCE_PERMIT}<br/>
     *
     * @return the old id number
     */
    public String getmOldIdNumber() {
        // Set only by the new foreigner card constructor and null for every other type.
        return mOldIdNumber;
    }

    /**
     * Returns the raw fingerprint data of citizen.
     *
     * @return the raw fingerprint data or null if non-fingerprint.
     */
    public byte[] getFingerprint() {
        // This returns the same array the constructor received, not a copy.
        return mFingerprint;
    }

    /**
     * Determines if this card has fingerprint.
     *
     * @return true if support, false otherwise.
     */
    public boolean isSupportFingerprint() {
        // This checks for null only, so a non-null empty array still counts as having a
        // fingerprint.
        return mFingerprint != null;
    }
}
