/*
 * Holds the game's fixed Chinese text, such as character keys, stat rows, gate names, dialogue,
 * prompts and biographies, as static arrays and strings, and turns raw text into screen-ready
 * lines. A caller passes a string to splitByPlus, which cuts it at each '+' and then hands every
 * piece to wrapText. wrapText cuts a piece into equal-length lines sized from the width of one
 * character in UiState.smallFont. Together they return one flat array of lines in reading order,
 * with the '+' breaks first and the width-based breaks inside each piece.
 */
package unnamed;

import java.util.Vector;

/**
 * Every member is static, so callers read the tables and call the helpers through the class name
 * without creating an instance.
 */
public class GameText{
    //游戏中的人物列表
    public static String[] characterKeys = {"zhubajie","hanxiangzi","ziyi","hexiaoyu","tieguaili","tangsanzang",
            "sunwukong","longtaizi","lvdongbing","shawujing","caoguojiu","zhanguolao","mengjinglin"};
    
    //人物的三项属性值
    public static byte[][] characterStats = {
            { 9, 5,  9}, { 9, 6,  8}, 
        	{10, 5, 10}, { 8, 7,  9}, 
        	{ 6, 8,  7}, {10, 7,  5}, 
        	{ 8, 10, 7}, {10, 8,  8}, 
        	{ 9, 9,  6}, { 8, 6,  7},
        	{ 7, 9,  7}, { 6, 10, 8}
    };

    /**
     * Position i here lines up with the row in gateDialogues whose inline label carries the same
     * gate name.
     */
    public static String[] gateNames={"贪痴门","儒生门","痴心门","如一门","表象门","三藏门",
                                        "空空门","离散门","本心门","净想门","黄白门","不老门"};

    /**
     * Each row holds four lines of speech, and rows follow the gateNames order as their labels
     * show. The final, unlabeled row comes after the twelve gate rows.
     */
    public static String[][] gateDialogues={
        /*贪痴门*/{"老猪不发威，当我是病猫吗?","等一下!等一下!师傅叫我有事。","呼。呼。。呼。。。ZZZ","佛祖保佑，玉皇大帝保佑、师傅保佑、让我自摸一把吧！"},
        /*儒生门*/{"承让！承让！","不好意思，让我多想想。","不玩了不玩，你们都欺负我。","今天是个好日子，心想的事儿都能成。"},
        /*痴心门*/{"再输，再输我不和你们玩了……","遇见你，靠近你，神排的安不容易啊！","求求你们快点胡牌吧，这把牌太烂了。","骗子太多，傻子明显不够用了。"},
        /*如一门*/{"再输，再输我得种花去。","快点吧，我等得花儿也谢了。","都是一家人，不要这么狠啊！","长大了要嫁给唐僧，能玩就玩，不能玩就把他吃掉！"},
        /*表象门*/{"彪悍的人生，不需要解释。","跟我打赌，不是看你有什么，而是看我有什么。","吵架总是不好的，不如，干脆决斗算了。","你这简直跟认输有什么区别。"},
        /*三藏门*/{"出牌了，下雨，收衣了！","轻点、轻点，别砸到那些花花草草。","能不能打快点啊，八戒都睡觉了。","佛祖您老人家怎么就不保佑我呢？"},
        /*空空门*/{"俺老孙来也！","呀！呀！呀！俺老孙去去就来。","呆子！呆子！你还要考虑到神马时候啊！","你无耻的样子有俺老孙当年风范。"},
        /*离散门*/{"天灵灵，地灵灵，老君保佑！","人生最痛苦的事莫过于：有牌，牌烂！","酒不离口，牌不离手，逍遥神仙好似我！","天亮了没，怎么天还没亮呢。。。。"},
        /*本心门*/{"善哉，善哉，各位施主都休息一会吧！","各位让一让，让一让，我要出绝招了，大家看好了。。。。。","贫道这厢有理了。","风云际会浅水游，一遇风云变化龙。"},
        /*净想门*/{"大师兄，师傅被妖怪抓走了。","大师兄，二师兄被妖怪抓走了。","大师兄，师傅和二师兄被妖怪抓走了。","二师兄，师傅被妖怪抓走了。"},
        /*黄白门*/{"变！变！白板，唔！呜！怎么会这样呀！","能不能快点啊，我等得花儿也谢了。","风水轮流转，我会赢回来的。","明年，明年，我一定会有好运的！"},
        /*不老门*/{"老道骑驴倒走，看牌局，一切尽在掌握中。","你要堕落，我也跟着你一起堕落！！ ","人生如戏，娱乐至上！","嘘！给我一点点幻想嘛！"},
        {"你怎么又赢了啊！","能不能重来……","这是小意思啦！","不可以作弊喔！"}
    };

    //投降的语言
    static String[] surrenderLines={
        "我投降，输一半可不可以！",
        "不是吧，这样也能胡？",
        "我的钱，不要抢我的钱。",
        "输的连老婆本都搭进去了。",
        "这就胡了，再来！再来！",
        "早知如此，我当时就该胡了啊！"
    };

    //挑战结束，失败
    static String challengeFailMessage="您没有达到胜利条件，挑战没有成功，\"是\"继续游戏,\"否\"返回模式选择。";
    //挑战结束，完成三个人物
    static String threeClearedMessage="您已经完成3位自选人物的挑战，您可以继续挑战剩下的人物，也可以选择已经完成的人物进行娱乐游戏。";

    //玩家失败类文本
    static String[] playerLossLines={"玩家:我不要明年再来过...",
                                     "玩家:失败也是一种错，难道真是我技不如人嘛！",
                                     "玩家:光顾看风景，唉！又出错牌了！",
                                     "玩家:能不能!能不能!再来一局定输赢！",
                                     "玩家:我会回来的，我一定会赢的，我坚信！",
                                     "玩家:败在这里，我不亏！"};
    //玩家胜利类文本
    static String[] playerWinLines={"玩家:打完，收工！",
                                    "玩家:江山如此多娇，手气也好了许多。",
                                    "玩家:不好意思，人生就是如此有输有赢。",
                                    "玩家:换个地方，手气会更好。",
                                    "玩家:前进，前进，前进进……",
                                    "玩家:我是天下第一，奖品我来了……"};

    //催促类文本
    static String[] playerHurryLines={"快一点啊，我等的花都谢了！",
                                      "生命宝贵，不要浪费时间了！",
                                      "再不快点，拖出去面壁。",
                                      "大哥，能不能快点啊！如花还等着你去约会呢！",
                                      "纠纠结结，神马都飞走了……",
                                      "看！看！你脚下掉**RMB了！"};
    //电脑说的提示性文本
    static String[] tipLines = { "哎哟，牌不错嘛！",
                                 "这牌打得太霸道了！",
                                 "什么是幸福？幸福就是猫吃鱼，狗吃肉，奥特曼打小怪兽！ ",
                                 "不要着急最好的牌总是在不经意间出现！",
                                 "坚持！坚持就是胜利！",
                                 "奖金就在前面，加油！",
                                 "偶尔回头看看，不要永远都在追寻，而不知道自己失去了什么！",
                                 "打这张，还是这张呢？",
                                 "我又不是人民币，怎样才能让人人都喜欢我呢？",
                                 "霸气外露，我感觉到了杀气！",
                                 "西游记告诉我们：“凡是有后台的妖怪都被接走了，凡是没后台的都被一棒子打死了”。 "};
    //道具说明
    static String[] itemHintLines={
                                    "按“#”键进入道具界面",
                                    "每局每种道具只可使用一次",
                                    "不可使用道具直接胡牌",
                                    "自由模式中“*”键可查看胜利条件"
                                  };
    //人物信息
    static String[] characterBios={
                                    //猪八戒
                                    "自取经归来，八戒魅力值飙升，以其‘娘子说了算’为指导的行事原则成为新时代女仙们的理想双修对象。什么？你说不够帅？别忘了咱也会变呢！信不信让你天天换老公！换得你满仙街上长的帅的都让你以为是你老公呢！作为贪痴门的守仙，别用介绍软妹子什么的来贿赂我了。希望你也能早日参破贪痴，得证大道。",
                                    //韩湘子
                                    "八仙之一，相传为唐代文学家韩愈之侄，从小爱与道士一起，落魄不羁。后遇纯阳先生等从游学道，成仙后能用空樽造酒、聚土开花。",
                                    //蓝采和
                                    "八仙之一，他常穿破衣烂衫，一脚跣露。夏日衫内加絮无汗，冬则能眠于雪中，气出如蒸。常手持大拍板踏歌于闹市中，一天他醉于酒楼，空中响起一片笙箫声，他忽然轻举升空，手持一花篮驾云冉冉而去。",
                                    //何仙姑
                                    "八仙之一，唐，广州增城县人，八仙中唯一女仙。据传她十四、五岁时住云母溪，曾梦神人教食云母粉可轻身不死，食后她行走如飞，能知人祸福，遂成仙。",
                                    //铁拐李
                                    "八仙之一，相传本名李玄，原是魁梧男子。一日魂游华山，嘱徒弟守其肉身七日，徒弟因母病提前将肉身火化，他归来无处附身，只得附于一跛足乞丐尸身还魂，从此蓬头垢面，拄一铁拐，背负葫芦，以仙药济世救人。",
                                    //唐僧
                                    "个性懦弱，缺乏超越的理解。他为人虽然善良仁慈，却不能够明辨是非，反而屡屡听信猪八戒的挑拨，误会能识破妖魔诡计的孙悟空。总是在落入陷阱之后，才大喊“悟空，救我！”。但是诸多缺点都还是不能掩盖他的优点，帅、有身份（开玩笑如来佛的二师弟呢）、有地位和多金（用资产不能估计）。因此，他的人气魅力是众仙中最高的了。镇守关卡为‘三藏门’，什么？你不知道什么是‘三藏’？其实我也不知道，你还是百度下吧。有点可以确定的是参悟‘三藏’后可以得道飞升。",
                                    //孙悟空
                                    "大师兄之所以牛,就是因为在那个旧时代有着变态的武力值，但是武力值再高也高不过组织的力量啊！所以无论是人还是妖看来都是有必要低调一点的......当然咱还是得恭喜我们的猴哥注册成为正牌的牛逼仙人，从而悟空不只是教我们要看破红尘，凡事不要太过于执着，喜怒哀乐，生老病死，到头来都是一场空。还告诫我们没挂牌之前要低调点，蒙头乐闷声发大财要少让仙人们知道。作为皆空门的守仙，战胜了‘空’胜利只是顺带的。",
                                    //汉钟离
                                    "八仙之一，又名汉钟离，原是一名汉朝大将，后遇仙人指点入山修炼得道，下山后飞剑斩虎，点金济众后飞升成仙。",
                                    //吕洞宾
                                    "八仙之一，又名吕纯阳，唐代人，两学进士不第，流浪江湖。六十四岁进山修道，自称回道人。他有一口阴阳剑，得道后曾云游江淮斩蛟除害。在八仙故事中，他更富有传奇色彩，尤为民间所颂扬。",
                                    //沙悟净
                                    "打破了一盏琉璃就被贬到流沙河卷帘大将其实心里是很有戾气的，所以在流沙河吃人泄愤。也许就是因为西游记需要这样的一个角色，所以玉帝把他的门童给整下去了，这也证明上面没人确实不好混啊！不过人也好妖也好总要积极点才行，所以在成为唐僧的徒弟后分外珍惜这次机会，当着和稀泥的角色。好再终于修成正果！作为净想门的守仙，憨厚的大叔就是要告诉我们，少点怨念，多点努力！机会来了，唰的一下就成仙了！",
                                    //曹国舅
                                    "八仙之一，宋，曹太后之弟，故叫国舅。因其弟仗势作恶，杀人后出逃。国舅深以为耻，逐隐迹山岩，精思慕道，得遇汉钟离、吕洞宾等，被引入仙班，修道成仙。",
                                    //张果老
                                    "八仙之一，唐明皇时代人，是八仙中最老的仙人。他常倒骑一驴，日行千里。传说此驴不用喂料饮水，休息时可变成一纸驴折叠起来，如需乘行则对它吹一口气，即恢复成驴。",
                                  };

    //胜利的语言（人物喊出）
    static String[] victoryLines={
        "猪八戒：啊，啊，我受不了了，你走吧，菩萨会保佑你的！",
        "韩湘子：可惜啊。差一点点，就差一步了，唉，你过去吧，希望你能过得了下一关吧。",
        "蓝采和：你赢了，我承认我的智商没你高，你可以过去了，希望你能杀得过何姐姐。",
        "何仙姑：呀，我输了啊，恭喜你晋级了，下一关你可得小心哦，铁疙瘩，可不是吃素的哦。",
        "铁拐李：呵呵，第一局试试你的水准，我们在来一局，三局定输赢。",
        "唐僧：OMTF，施主慢走，小心脚下！",
        "悟空：啊啊，还有两把刷子，你赢了我最不善长的算什么，有本事跟我真人PK单挑。",
        "汉钟离：在来，在来，别走啊，在陪我下一局。",
        "品洞宾：不可能，不可能，我怎么会败，啊，不可能，一定是在做梦。。啊。。啊。",
        "悟净：你过去吧，我什么也不知道！",
        "曹国舅：失败并不可怕，最可怕的是人无法战胜自己的心，有输有赢人生便犹如这棋子，谁说不是呢。",
        "恭喜你，获得棋圣职位，等待你的将是无尽的挑战，恭喜、恭喜，终于可以睡个好觉咯！",
    };
    //失败的语言（人物喊出）
    static String[] defeatLines={
        "猪八戒：哈哈哈哈哈哈，天上地下唯我第一，看在我赢的分上我就不跟你计较刚才的事情。",
        "韩湘子：君子藏器于身，待时而动。",
        "蓝采和：凡人就是凡人怎么会赢得过我蓝真人，哈哈。",
        "何仙姑：嘻嘻，我就说是吧，你是不可能战胜我的，想当年，小蓝子，可是屡战屡败。",
        "铁拐李：怎么样我有资格做的师傅吧,小伙子拜师吧！",
        "唐僧：人在什么情况下会七窍生烟? ",
        "悟空：也不算什么，不要浪费时间了，我还得给孩儿们带点好吃了的回去呢！",
        "汉钟离：呵呵，再来，再来，你能赢的，一定，大不了我让你一个车。",
        "吕洞宾：呵呵，呵呵我竟然赢了，恩这下应该能拿到不少奖金吧！",
        "悟净：哈哈，吾生于世，何人敢为先。",
        "曹国舅：失败并不可怕，最可怕的是人无法战胜自己的心，有输有赢人生便犹如这棋子，谁说不是呢。",
        "张果老：这样也行，你放水吧，不行，不行，再来，你严重放水。再来，再来一局，下一局我一定尽全力!",
    };

    //下一步提示，胜负
    static String[] resultPromptLines={
        "下一关卡已解锁，返回选择关卡按\"确定\",继续此关卡游戏按\"返回\"",
        "和局，返回选择关卡按\"确定\",继续此关卡游戏按\"返回\"",
        "您没有挑战成功，返回选择关卡按\"确定\",继续挑战此关卡游戏按\"返回\""
    };


    //以上使用+字符分割.超出屏幕长度的文本自动换行.返回一个字符串数组.
    //splitByPlus,将文本用+进行分割
    //wrapText,将文本按每行可容纳的字数切分成多行.
    public static String[] splitByPlus(String s){
        // One Vector serves two passes: first it collects the '+' pieces, then it is emptied and
        // collects the wrapped lines.
        Vector v=new Vector();
        // Buffers the characters of the current piece until a '+' or the end of the string closes
        // it.
        StringBuffer b=new StringBuffer();
        for(int i=0;i<s.length();i++){
            // The '+' itself is never copied, so separators do not appear in the output.
            if(s.charAt(i)!='+')b.append(s.charAt(i));
            // A piece is closed at each '+' and also at the last character. For "ab+cd" this gives
            // "ab" and "cd". For "+ab" it gives "" and "ab". A trailing '+' in "ab+" closes "ab"
            // only once, so no empty piece follows it. An empty input never enters the loop and
            // gives no pieces.
            if(s.charAt(i)=='+' || i==s.length()-1){
                v.addElement(b.toString());
                // A fresh buffer keeps the next piece from carrying over characters of the one
                // just stored.
                b=new StringBuffer();
            }
        }
        String[] texts=new String[v.size()];
        for(int i=0;i<texts.length;i++) texts[i]=(String)v.elementAt(i);
        // Clears the vector so it can be reused for the wrapped output below.
        v.removeAllElements();

        // Pieces are wrapped in order and their lines appended in turn, so the reading order is
        // kept across both passes.
        for(int i=0;i<texts.length;i++){
            // An empty piece, as from "a++b", wraps to zero lines, so it adds no blank line to the
            // result.
            String[] texts2=wrapText(texts[i]);
            for(int j=0;j<texts2.length;j++){
                v.addElement(texts2[j]);
            }
        }
        texts=new String[v.size()];
        for(int i=0;i<texts.length;i++) texts[i]=(String)v.elementAt(i);

        return texts;
    }
    /**
     * Splits by character count, not by measured width, so it assumes every character is as wide
     * as the sample glyph. Narrower characters still take a full slot in the line.
     */
    public static String[] wrapText(String s){
        // Characters per line is 210 divided by the width smallFont reports for one sample
        // character, using integer division. For a width of 15 this gives 14.
        int linelen=210/UiState.smallFont.stringWidth("游");
        String[] texts;
        int i2=0;
        // Rounds the line count up so a partial final line is kept. With linelen 14, a
        // 28-character string gives 2 lines and a 30-character string gives 3. An empty string
        // gives 0 lines and an empty array.
        if(s.length()%linelen==0)i2=s.length()/linelen;
        else i2=s.length()/linelen+1;
            texts=new String[i2];
            for(int i=0;i<texts.length;i++){
                // Every line but the last takes exactly linelen characters. For 30 characters and
                // linelen 14 this gives the ranges 0–14 and 14–28.
                if(i<texts.length-1) texts[i]=s.substring(i*linelen,(i+1)*linelen);
                else texts[i]=s.substring(i*linelen,s.length());
            }
        // The last line holds whatever remains, 28–30 in that example, so it may be shorter than
        // linelen but is never empty.
        return texts;
    }
}
