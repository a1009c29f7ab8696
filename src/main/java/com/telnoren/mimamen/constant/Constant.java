/*
 * Holds fixed values in nested classes. SharedPreference.App and SharedPreference.User hold key
 * strings for entries in the preference file that Sp opens. SharedPreference.Sp holds that file's
 * name and a default read value. Unlock pairs error-count thresholds with wait times in seconds.
 * Every value is a static final constant, so callers reach it by path, such as
 * Constant.SharedPreference.User.pass_db, without creating any instance.
 */
package com.telnoren.mimamen.constant;

//存放各种不可更改参数的类
public class Constant {
    /**
     * The nested classes are inner (non-static), but they hold only compile-time constants, so no
     * instance of any of them is ever needed.
     */
    public class SharedPreference {
        //存放App的参数
        public class App {
            public static final String auto_index = "auto_index";
            public static final String index = "index";
            public static final String version = "version";
            public static final String cleaan_time = "cleaan_time";
            public static final String answer1 = "answer1";
            public static final String answer2 = "answer2";
            public static final String answer3 = "answer3";
            public static final String hint_question1 = "hint_question1";
            public static final String hint_question2 = "hint_question2";
            public static final String hint_question3 = "hint_question3";
            public static final String pass_error_num = "pass_error_num";
            public static final String first_error_num = "first_error_num";
            public static final String second_error_num = "second_error_num";
            public static final String last_error_num = "last_error_num";

            //呆死时间的相关参数
            public static final String first_error_wait = "first_error_wait";
            public static final String second_error_wait = "second_error_wait";
            public static final String last_error_wait = "last_error_wait";
            public static final String app_close_time = "app_close_time";
            public static final String wait_time_least = "wait_time_least";
        }

        public class User {
            public static final String name = "name";
            public static final String pass_db = "pass_db";
            public static final String pass_unlock = "pass_unlock";
        }

        public class Sp {
            /**
             * Declared as an int default, but the int reads in Sp take their default from the
             * caller instead.
             */
            public static final int defult_result_int = 0;

            /**
             * Sp.getString(name) returns this literal when a key is absent, so an unset pass_db
             * reaches DBDao as this exact string.
             */
            public static final String defult_result_string = "defult_result_string";
            /**
             * The name of the private preference file that Sp opens.
             */
            public static final String name = "userInfo";
        }
    }

    //解锁相关常量
    public class Unlock {
        /**
         * Tiers rise together: 3 errors with 30 s, 6 errors with 180 s (3 minutes), and 10 errors
         * with 3600 s (1 hour).
         */
        public static final int first_error_num = 3;//呆死时间1的错误次数下限
        public static final int first_error_wait = 30;//呆死时间1的秒数

        public static final int second_error_num = 6;
        public static final int second_error_wait = 180;//呆死时间2的秒数

        public static final int last_error_num = 10;
        public static final int last_error_wait = 3600;//秒为单位
    }
}
