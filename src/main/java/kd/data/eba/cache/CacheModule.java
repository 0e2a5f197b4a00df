package kd.data.eba.cache;

/**
 * {"accSys", "会计引擎subs_bd_accsys"}, {"book", "智能账簿subs_bd_book"}, {"benchmarking", "智能标杆eba"};
 */
public enum CacheModule {
    accSys,//会计引擎subs_bd_accsys
    book,//智能账簿subs_bd_book
    benchmarking;//智能标杆eba
}
