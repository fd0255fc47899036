/*
 * Turns a numeric alarm code into user-facing text by looking up a string resource through the
 * application-wide context. getAlarmMessage is static and keeps no state between calls, and it
 * fetches MyApplication.getAppContext() on each call, so it can only yield text once that context
 * exists. Most codes map to the resource carrying the same number. Codes 291 to 300 instead reuse
 * the resources of 281 to 290, and any other code falls back to alarm_p808_not_def.
 */
package com.calnenia.pro808.services;

import android.content.Context;

import com.calnenia.MyApplication;
import com.calnenia.R;
import com.calnenia.utils.LogUtils;

/**
 * Has no fields and only one static method, so callers use AlarmMessageMap.getAlarmMessage(code)
 * directly and nothing is shared between calls.
 */
public class AlarmMessageMap {
    /**
     * Returns the localized text for alarmCode. The text comes from the context's resources, so
     * the same code can give different text under a different device language. The order of the
     * cases does not change which branch runs, because the switch matches by value.
     */
    public static String getAlarmMessage(int alarmCode) {

        // The context is fetched on every call rather than cached. A call made while the
        // application has no context takes the null branch below instead of failing.
        Context context = MyApplication.getAppContext();
        // Without a context no resource can be resolved, so the method logs and returns an empty
        // string rather than throwing. Callers that display the result should expect that empty
        // value.
        if( context==null ){
            LogUtils.logDebug("MsgTypeMap getMsgString context=null");
            return "";
        }

        // Codes come in ranges with gaps: 1 to 45, 101 to 107, 133 to 135, 170 to 177 and so on. A
        // code in a gap, such as 46 or 100, is not an error here. It drops through to default and
        // gets the generic not-defined text.
        switch (alarmCode) {
            // In this first run code n returns alarm_p808_n, so code 7 gives alarm_p808_7.
            case 1 :
                return context.getString(R.string.alarm_p808_1);
            case 2 :
                return context.getString(R.string.alarm_p808_2);
            case 3 :
                return context.getString(R.string.alarm_p808_3);
            case 4 :
                return context.getString(R.string.alarm_p808_4);
            case 5 :
                return context.getString(R.string.alarm_p808_5);
            case 6 :
                return context.getString(R.string.alarm_p808_6);
            case 7 :
                return context.getString(R.string.alarm_p808_7);
            case 8 :
                return context.getString(R.string.alarm_p808_8);
            case 9 :
                return context.getString(R.string.alarm_p808_9);
            case 10 :
                return context.getString(R.string.alarm_p808_10);
            case 11 :
                return context.getString(R.string.alarm_p808_11);
            case 12 :
                return context.getString(R.string.alarm_p808_12);
            case 13 :
                return context.getString(R.string.alarm_p808_13);
            case 14 :
                return context.getString(R.string.alarm_p808_14);
            case 15 :
                return context.getString(R.string.alarm_p808_15);
            case 16 :
                return context.getString(R.string.alarm_p808_16);
            case 17 :
                return context.getString(R.string.alarm_p808_17);
            case 18 :
                return context.getString(R.string.alarm_p808_18);
            case 19 :
                return context.getString(R.string.alarm_p808_19);
            case 20 :
                return context.getString(R.string.alarm_p808_20);
            case 21 :
                return context.getString(R.string.alarm_p808_21);
            case 22 :
                return context.getString(R.string.alarm_p808_22);
            case 23 :
                return context.getString(R.string.alarm_p808_23);
            case 24 :
                return context.getString(R.string.alarm_p808_24);
            case 25 :
                return context.getString(R.string.alarm_p808_25);
            case 26 :
                return context.getString(R.string.alarm_p808_26);
            case 27 :
                return context.getString(R.string.alarm_p808_27);
            case 28 :
                return context.getString(R.string.alarm_p808_28);
            case 29 :
                return context.getString(R.string.alarm_p808_29);
            case 30 :
                return context.getString(R.string.alarm_p808_30);
            case 31 :
                return context.getString(R.string.alarm_p808_31);
            case 32 :
                return context.getString(R.string.alarm_p808_32);
            case 33 :
                return context.getString(R.string.alarm_p808_33);
            case 34 :
                return context.getString(R.string.alarm_p808_34);
            case 35 :
                return context.getString(R.string.alarm_p808_35);
            case 36 :
                return context.getString(R.string.alarm_p808_36);
            case 37 :
                return context.getString(R.string.alarm_p808_37);
            case 38 :
                return context.getString(R.string.alarm_p808_38);
            case 39 :
                return context.getString(R.string.alarm_p808_39);
            case 40 :
                return context.getString(R.string.alarm_p808_40);
            case 41 :
                return context.getString(R.string.alarm_p808_41);
            case 42 :
                return context.getString(R.string.alarm_p808_42);
            case 43 :
                return context.getString(R.string.alarm_p808_43);
            case 44 :
                return context.getString(R.string.alarm_p808_44);
            case 45 :
                return context.getString(R.string.alarm_p808_45);
            // The first block ends at 45 and numbering resumes at 101. A new code needs both a
            // case here and a matching alarm_p808_ string resource, because referencing an R field
            // that does not exist fails the build.
            case 101:
                return context.getString(R.string.alarm_p808_101);
            case 102:
                return context.getString(R.string.alarm_p808_102);
            case 103 :
                return context.getString(R.string.alarm_p808_103);
            case 104 :
                return context.getString(R.string.alarm_p808_104);
            case 105 :
                return context.getString(R.string.alarm_p808_105);
            case 106 :
                return context.getString(R.string.alarm_p808_106);
            case 107 :
                return context.getString(R.string.alarm_p808_107);
            case 133 :
                return context.getString(R.string.alarm_p808_133);
            case 134 :
                return context.getString(R.string.alarm_p808_134);
            case 135 :
                return context.getString(R.string.alarm_p808_135);
            case 170 :
                return context.getString(R.string.alarm_p808_170);
            case 171 :
                return context.getString(R.string.alarm_p808_171);
            case 172 :
                return context.getString(R.string.alarm_p808_172);
            case 173:
                return context.getString(R.string.alarm_p808_173);
            case 174:
                return context.getString(R.string.alarm_p808_174);
            case 175:
                return context.getString(R.string.alarm_p808_175);
            case 176:
                return context.getString(R.string.alarm_p808_176);
            case 177:
                return context.getString(R.string.alarm_p808_177);
            case 185:
                return context.getString(R.string.alarm_p808_185);
            case 186:
                return context.getString(R.string.alarm_p808_186);
            case 190:
                return context.getString(R.string.alarm_p808_190);
            case 191:
                return context.getString(R.string.alarm_p808_191);
            case 192:
                return context.getString(R.string.alarm_p808_192);
            case 193:
                return context.getString(R.string.alarm_p808_193);
            case 194:
                return context.getString(R.string.alarm_p808_194);
            case 195:
                return context.getString(R.string.alarm_p808_195);
            case 196:
                return context.getString(R.string.alarm_p808_196);
            case 205 :
                return context.getString(R.string.alarm_p808_205);
            case 206 :
                return context.getString(R.string.alarm_p808_206);
            case 207:
                return context.getString(R.string.alarm_p808_207);
            // Codes 250 through 290 form one unbroken run, each mapped to the resource with the
            // same number.
            case 250:
                return context.getString(R.string.alarm_p808_250);
            case 251:
                return context.getString(R.string.alarm_p808_251);
            case 252:
                return context.getString(R.string.alarm_p808_252);
            case 253:
                return context.getString(R.string.alarm_p808_253);
            case 254:
                return context.getString(R.string.alarm_p808_254);
            case 255:
                return context.getString(R.string.alarm_p808_255);
            case 256:
                return context.getString(R.string.alarm_p808_256);
            case 257:
                return context.getString(R.string.alarm_p808_257);
            case 258:
                return context.getString(R.string.alarm_p808_258);
            case 259:
                return context.getString(R.string.alarm_p808_259);
            case 260:
                return context.getString(R.string.alarm_p808_260);
            case 261:
                return context.getString(R.string.alarm_p808_261);
            case 262:
                return context.getString(R.string.alarm_p808_262);
            case 263:
                return context.getString(R.string.alarm_p808_263);
            case 264:
                return context.getString(R.string.alarm_p808_264);
            case 265:
                return context.getString(R.string.alarm_p808_265);
            case 266:
                return context.getString(R.string.alarm_p808_266);
            case 267:
                return context.getString(R.string.alarm_p808_267);
            case 268:
                return context.getString(R.string.alarm_p808_268);
            case 269:
                return context.getString(R.string.alarm_p808_269);
            case 270:
                return context.getString(R.string.alarm_p808_270);
            case 271:
                return context.getString(R.string.alarm_p808_271);
            case 272:
                return context.getString(R.string.alarm_p808_272);
            case 273:
                return context.getString(R.string.alarm_p808_273);
            case 274:
                return context.getString(R.string.alarm_p808_274);
            case 275:
                return context.getString(R.string.alarm_p808_275);
            case 276:
                return context.getString(R.string.alarm_p808_276);
            case 277:
                return context.getString(R.string.alarm_p808_277);
            case 278:
                return context.getString(R.string.alarm_p808_278);
            case 279:
                return context.getString(R.string.alarm_p808_279);
            case 280:
                return context.getString(R.string.alarm_p808_280);
            case 281:  //0x0119
                return context.getString(R.string.alarm_p808_281);
            case 282:  //0x011A
                return context.getString(R.string.alarm_p808_282);
            case 283:  //0x011B
                return context.getString(R.string.alarm_p808_283);
            case 284:  //0x011C
                return context.getString(R.string.alarm_p808_284);
            case 285:  //0x011D
                return context.getString(R.string.alarm_p808_285);
            case 286:  //0x011E
                return context.getString(R.string.alarm_p808_286);
            case 287:  //0x011F
                return context.getString(R.string.alarm_p808_287);
            case 288:  //0x0120
                return context.getString(R.string.alarm_p808_288);
            case 289:  //0x0121
                return context.getString(R.string.alarm_p808_289);
            case 290:  //0x0122
                return context.getString(R.string.alarm_p808_290);
            // From here to 300 the codes reuse the resources of 281 to 290, shifted by ten: 291
            // returns alarm_p808_281, 295 returns alarm_p808_285 and 300 returns alarm_p808_290.
            // Editing any of those ten strings changes the text for two codes. Giving one of 291
            // to 300 its own message needs a new resource and a changed case.
            case 291:  //0x0123
                return context.getString(R.string.alarm_p808_281);
            case 292:  //0x0124
                return context.getString(R.string.alarm_p808_282);
            case 293:  //0x0125
                return context.getString(R.string.alarm_p808_283);
            case 294:  //0x0126
                return context.getString(R.string.alarm_p808_284);
            case 295:  //0x0127
                return context.getString(R.string.alarm_p808_285);
            case 296:  //0x0128
                return context.getString(R.string.alarm_p808_286);
            case 297:  //0x0129
                return context.getString(R.string.alarm_p808_287);
            case 298:  //0x012A
                return context.getString(R.string.alarm_p808_288);
            case 299:  //0x012B
                return context.getString(R.string.alarm_p808_289);
            case 300:  //0x012C
                return context.getString(R.string.alarm_p808_290);
            // 301 and 302 again use resources numbered like their code, ending the shared run
            // above.
            case 301:
                return context.getString(R.string.alarm_p808_301);
            case 302:
                return context.getString(R.string.alarm_p808_302);
            // After 302 the numbering jumps to 400, so codes 303 to 399 have no case and fall to
            // default.
            case 400:
                return context.getString(R.string.alarm_p808_400);
            case 401:
                return context.getString(R.string.alarm_p808_401);
            case 402:
                return context.getString(R.string.alarm_p808_402);
            case 403:
                return context.getString(R.string.alarm_p808_403);
            case 450:
                return context.getString(R.string.alarm_p808_450);
            case 451:
                return context.getString(R.string.alarm_p808_451);
            case 452:
                return context.getString(R.string.alarm_p808_452);
            // These three cases come after 452 although their values lie within the earlier
            // ranges. Their position in the switch does not matter. A duplicate case value
            // anywhere in the switch is a compile error, though, so check the whole list before
            // adding a code.
            case 220 :
                return context.getString(R.string.alarm_p808_220);
            case 425 :
                return context.getString(R.string.alarm_p808_425);
            case 427 :
                return context.getString(R.string.alarm_p808_427);
            // Every unmatched value returns the shared not-defined text, including 0, negative
            // numbers and anything above 452. An unknown code therefore still yields readable text
            // whenever a context exists.
            default:
                return context.getString(R.string.alarm_p808_not_def);
        }


    }
}
