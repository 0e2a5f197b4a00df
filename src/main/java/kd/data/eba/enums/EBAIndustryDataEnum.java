/*
 * Catalogues financial indicators and statement line items so a short code string can be turned
 * into a labelled metric and its group. Each constant pairs a lookup code with two text bridges:
 * the first yields the indicator's own label and the second yields the label of the group it
 * belongs to. The groups run in blocks: profitability, earnings quality, capital structure,
 * solvency, operating efficiency, growth, cash-flow ratios, balance sheet, per-share figures,
 * valuation, other data, income statement and cash-flow statement. A caller typically passes a
 * stored code to convert, which scans the constants and returns the match or null, then calls
 * getDesc and getSort on that constant to get display text. All three fields are final and set
 * once per constant, so the enum holds no mutable state and needs no call order beyond obtaining a
 * constant first.
 */
package kd.data.eba.enums;

/**
 * The order of the constants is meaningful: values() returns them in declaration order, which is
 * also the order convert scans, so when two constants share a code the earlier one wins. The
 * comment blocks only mark where each group starts. What actually puts a constant in a group is
 * the second bridge argument, which repeats the same default text and key across the group, for
 * example "EBAIndustryDataEnum_1" for every profitability entry. Several codes differ from their
 * constant names, so the code string and name() must not be used interchangeably.
 */
public enum EBAIndustryDataEnum {
  /* 1 盈利能力 */
  ROE_AVG("roe_avg", new EBAEnumLoadKDStringBridge("净资产收益率-平均", "EBAIndustryDataEnum_2",
      "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "盈利能力",
          "EBAIndustryDataEnum_1",
          "data-eba-core")), ROE_BASIC("roe_basic", new EBAEnumLoadKDStringBridge(
              "净资产收益率-加权",
              "EBAIndustryDataEnum_0",
              "data-eba-core"), new EBAEnumLoadKDStringBridge(
                  "盈利能力",
                  "EBAIndustryDataEnum_1",
                  "data-eba-core")), ROE_DILUTED(
                      "roe_diluted",
                      new EBAEnumLoadKDStringBridge(
                          "净资产收益率ROE(摊薄)",
                          "EBAIndustryDataEnum_163",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("盈利能力",
                          "EBAIndustryDataEnum_1", "data-eba-core")), ROE_DEDUCTED(
                              "roe_deducted",
                              new EBAEnumLoadKDStringBridge(
                                  "净资产收益率ROE(扣除/平均)",
                                  "EBAIndustryDataEnum_164",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge(
                                  "盈利能力",
                                  "EBAIndustryDataEnum_1",
                                  "data-eba-core")), ROE_EXBASIC("roe_exbasic", new EBAEnumLoadKDStringBridge(
                                      "净资产收益率ROE(扣除/加权)",
                                      "EBAIndustryDataEnum_3",
                                      "data-eba-core"), new EBAEnumLoadKDStringBridge(
                                          "盈利能力",
                                          "EBAIndustryDataEnum_1",
                                          "data-eba-core")), ROE_EXDILUTED(
                                              "roe_exdiluted",
                                              new EBAEnumLoadKDStringBridge(
                                                  "净资产收益率ROE(扣除/摊薄)",
                                                  "EBAIndustryDataEnum_4",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("盈利能力",
                                                  "EBAIndustryDataEnum_1", "data-eba-core")), ROE_ADD(
                                                      "roe_add",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "净资产收益率-增发条件",
                                                          "EBAIndustryDataEnum_5",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge(
                                                          "盈利能力",
                                                          "EBAIndustryDataEnum_1",
                                                          "data-eba-core")), ROA2("roa2",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "总资产报酬率ROA",
                                                                  "EBAIndustryDataEnum_6",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "盈利能力",
                                                                  "EBAIndustryDataEnum_1",
                                                                  "data-eba-core")), ROA("roa",
                                                                      new EBAEnumLoadKDStringBridge("总资产净利率ROA",
                                                                          "EBAIndustryDataEnum_165",
                                                                          "data-eba-core"),
                                                                      new EBAEnumLoadKDStringBridge(
                                                                          "盈利能力",
                                                                          "EBAIndustryDataEnum_1",
                                                                          "data-eba-core")), ROIC(
                                                                              "roic",
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "投入资本回报率ROIC",
                                                                                  "EBAIndustryDataEnum_166",
                                                                                  "data-eba-core"),
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "盈利能力",
                                                                                  "EBAIndustryDataEnum_1",
                                                                                  "data-eba-core")), ROP(
                                                                                      "ROP",
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "人力投入回报率（ROP）",
                                                                                          "EBAIndustryDataEnum_7",
                                                                                          "data-eba-core"),
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "盈利能力",
                                                                                          "EBAIndustryDataEnum_1",
                                                                                          "data-eba-core")), ROE_YEARLY(
                                                                                              "roe_yearly",
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "年化净资产收益率",
                                                                                                  "EBAIndustryDataEnum_167",
                                                                                                  "data-eba-core"),
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "盈利能力",
                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                  "data-eba-core")), ROA2_YEARLY(
                                                                                                      "roa2_yearly",
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "年化总资产报酬率",
                                                                                                          "EBAIndustryDataEnum_8",
                                                                                                          "data-eba-core"),
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "盈利能力",
                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                          "data-eba-core")), ROA_YEARLY(
                                                                                                              "roa_yearly",
                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                  "年化总资产净利率",
                                                                                                                  "EBAIndustryDataEnum_9",
                                                                                                                  "data-eba-core"),
                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                  "盈利能力",
                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                  "data-eba-core")), NETPROFITMARGIN(
                                                                                                                      "netprofitmargin",
                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                          "销售净利率",
                                                                                                                          "EBAIndustryDataEnum_10",
                                                                                                                          "data-eba-core"),
                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                          "盈利能力",
                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                          "data-eba-core")), GROSSPROFITMARGIN(
                                                                                                                              "grossprofitmargin",
                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                  "销售毛利率",
                                                                                                                                  "EBAIndustryDataEnum_11",
                                                                                                                                  "data-eba-core"),
                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                  "盈利能力",
                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                  "data-eba-core")), COGSTOSALES(
                                                                                                                                      "cogstosales",
                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                          "销售成本率",
                                                                                                                                          "EBAIndustryDataEnum_12",
                                                                                                                                          "data-eba-core"),
                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                          "盈利能力",
                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                          "data-eba-core")), EXPENSETOSALES(
                                                                                                                                              "expensetosales",
                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                  "销售期间费用率",
                                                                                                                                                  "EBAIndustryDataEnum_13",
                                                                                                                                                  "data-eba-core"),
                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                  "盈利能力",
                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                  "data-eba-core")), OPTOEBT(
                                                                                                                                                      "optoebt",
                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                          "主营业务比率",
                                                                                                                                                          "EBAIndustryDataEnum_25",
                                                                                                                                                          "data-eba-core"),
                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                          "盈利能力",
                                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                                          "data-eba-core")), PROFITTOGR(
                                                                                                                                                              "profittogr",
                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                  "净利润/营业总收入",
                                                                                                                                                                  "EBAIndustryDataEnum_14",
                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                  "盈利能力",
                                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                                  "data-eba-core")), OPTOGR(
                                                                                                                                                                      "optogr",
                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                          "营业利润/营业总收入",
                                                                                                                                                                          "EBAIndustryDataEnum_15",
                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                          "盈利能力",
                                                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                                                          "data-eba-core")), EBITTOGR(
                                                                                                                                                                              "ebittogr",
                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                  "息税前利润/营业总收入",
                                                                                                                                                                                  "EBAIndustryDataEnum_16",
                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                  "盈利能力",
                                                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                                                  "data-eba-core")), EBITDATOSALES(
                                                                                                                                                                                      "ebitdatosales",
                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                          "EBITDA/营业总收入",
                                                                                                                                                                                          "EBAIndustryDataEnum_17",
                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                          "盈利能力",
                                                                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                                                                          "data-eba-core")), GCTOGR(
                                                                                                                                                                                              "gctogr",
                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                  "营业总成本/营业总收入",
                                                                                                                                                                                                  "EBAIndustryDataEnum_18",
                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                  "盈利能力",
                                                                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                                                                  "data-eba-core")), OPERATEEXPENSETOGR(
                                                                                                                                                                                                      "operateexpensetogr",
                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                          "销售费用/营业总收入",
                                                                                                                                                                                                          "EBAIndustryDataEnum_19",
                                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                          "盈利能力",
                                                                                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                                                                                          "data-eba-core")), ADMINEXPENSETOGR(
                                                                                                                                                                                                              "adminexpensetogr",
                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                  "管理费用/营业总收入",
                                                                                                                                                                                                                  "EBAIndustryDataEnum_20",
                                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                  "盈利能力",
                                                                                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                                                                                  "data-eba-core")), FINAEXPENSETOGR(
                                                                                                                                                                                                                      "finaexpensetogr",
                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                          "财务费用/营业总收入",
                                                                                                                                                                                                                          "EBAIndustryDataEnum_21",
                                                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                          "盈利能力",
                                                                                                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                                                                                                          "data-eba-core")), IMPAIRTOGR(
                                                                                                                                                                                                                              "impairtogr",
                                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                  "资产减值损失/营业总收入",
                                                                                                                                                                                                                                  "EBAIndustryDataEnum_22",
                                                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                  "盈利能力",
                                                                                                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                                                                                                  "data-eba-core")), NPTOCOSTEXPENSE(
                                                                                                                                                                                                                                      "nptocostexpense",
                                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                          "成本费用利润率",
                                                                                                                                                                                                                                          "EBAIndustryDataEnum_23",
                                                                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                          "盈利能力",
                                                                                                                                                                                                                                          "EBAIndustryDataEnum_1",
                                                                                                                                                                                                                                          "data-eba-core")), IMPAIRTOOP(
                                                                                                                                                                                                                                              "impairtoOP",
                                                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                                  "资产减值损失/营业利润",
                                                                                                                                                                                                                                                  "EBAIndustryDataEnum_24",
                                                                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                                  "盈利能力",
                                                                                                                                                                                                                                                  "EBAIndustryDataEnum_1",
                                                                                                                                                                                                                                                  "data-eba-core")),
  /* 2 收益质量 */
  OPERATEINCOMETOEBT("operateincometoebt", new EBAEnumLoadKDStringBridge("经营活动净收益/利润总额",
      "EBAIndustryDataEnum_26", "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "收益质量",
          "EBAIndustryDataEnum_27",
          "data-eba-core")), INVESTINCOMETOEBT(
              "investincometoebt",
              new EBAEnumLoadKDStringBridge(
                  "价值变动净收益/利润总额",
                  "EBAIndustryDataEnum_28",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("收益质量",
                  "EBAIndustryDataEnum_27", "data-eba-core")), NONOPERATEPROFITTOEBT(
                      "nonoperateprofittoebt",
                      new EBAEnumLoadKDStringBridge("营业外收支净额/利润总额",
                          "EBAIndustryDataEnum_29", "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("收益质量",
                          "EBAIndustryDataEnum_27", "data-eba-core")), TAXTOEBT("taxtoebt",
                              new EBAEnumLoadKDStringBridge(
                                  "所得税/利润总额",
                                  "EBAIndustryDataEnum_30",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("收益质量",
                                  "EBAIndustryDataEnum_27", "data-eba-core")), DEDUCTEDPROFITTOPROFIT(
                                      "deductedprofittoprofit",
                                      new EBAEnumLoadKDStringBridge(
                                          "扣除非经常性损益后的净利润/净利润",
                                          "EBAIndustryDataEnum_31",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("收益质量",
                                          "EBAIndustryDataEnum_27", "data-eba-core")),
  /* 3 资本结构 */
  DEBTTOASSETS("debttoassets", new EBAEnumLoadKDStringBridge("资产负债率",
      "EBAIndustryDataEnum_32", "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "资本结构",
          "EBAIndustryDataEnum_33",
          "data-eba-core")), DEDUCTEDDEBTTOASSETS(
              "deducteddebttoassets",
              new EBAEnumLoadKDStringBridge(
                  "剔除预收款项后的资产负债率（公共口径）",
                  "EBAIndustryDataEnum_34",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("资本结构",
                  "EBAIndustryDataEnum_33", "data-eba-core")), DEDUCTEDDEBTTOASSETS2(
                      "deducteddebttoassets2",
                      new EBAEnumLoadKDStringBridge(
                          "剔除预收款项后的资产负债率",
                          "EBAIndustryDataEnum_35",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("资本结构",
                          "EBAIndustryDataEnum_33", "data-eba-core")), LONGDEBTTOLONGCAPTIAL(
                              "longdebttolongcaptial",
                              new EBAEnumLoadKDStringBridge(
                                  "长期资本负债率",
                                  "EBAIndustryDataEnum_36",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("资本结构",
                                  "EBAIndustryDataEnum_33", "data-eba-core")), LONGCAPITALTOINVESTMENT(
                                      "longcapitaltoinvestment",
                                      new EBAEnumLoadKDStringBridge(
                                          "长期资产适合率",
                                          "EBAIndustryDataEnum_37",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("资本结构",
                                          "EBAIndustryDataEnum_33", "data-eba-core")), ASSETSTOEQUITY(
                                              "assetstoequity",
                                              new EBAEnumLoadKDStringBridge(
                                                  "权益乘数",
                                                  "EBAIndustryDataEnum_38",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("资本结构",
                                                  "EBAIndustryDataEnum_33", "data-eba-core")), CATOASSETS(
                                                      "catoassets",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "流动资产/总资产",
                                                          "EBAIndustryDataEnum_39",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge("资本结构",
                                                          "EBAIndustryDataEnum_33", "data-eba-core")), CURRENTDEBTTOEQUITY(
                                                              "currentdebttoequity",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "流动负债权益比率",
                                                                  "EBAIndustryDataEnum_43",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge("资本结构",
                                                                  "EBAIndustryDataEnum_33", "data-eba-core")), NCATOASSETS(
                                                                      "ncatoassets",
                                                                      new EBAEnumLoadKDStringBridge(
                                                                          "非流动资产/总资产",
                                                                          "EBAIndustryDataEnum_40",
                                                                          "data-eba-core"),
                                                                      new EBAEnumLoadKDStringBridge("资本结构",
                                                                          "EBAIndustryDataEnum_33", "data-eba-core")), LONGDEBTTOEQUITY(
                                                                              "longdebttoequity",
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "非流动负债权益比率",
                                                                                  "EBAIndustryDataEnum_42",
                                                                                  "data-eba-core"),
                                                                              new EBAEnumLoadKDStringBridge("资本结构",
                                                                                  "EBAIndustryDataEnum_33", "data-eba-core")), TANGIBLEASSETSTOASSETS(
                                                                                      "tangibleassetstoassets",
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "有形资产/总资产",
                                                                                          "EBAIndustryDataEnum_41",
                                                                                          "data-eba-core"),
                                                                                      new EBAEnumLoadKDStringBridge("资本结构",
                                                                                          "EBAIndustryDataEnum_33", "data-eba-core")), EQUITYTOTOTALCAPITAL(
                                                                                              "equitytototalcapital",
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "归属母公司股东的权益/全部投入资本",
                                                                                                  "EBAIndustryDataEnum_44",
                                                                                                  "data-eba-core"),
                                                                                              new EBAEnumLoadKDStringBridge("资本结构",
                                                                                                  "EBAIndustryDataEnum_33", "data-eba-core")), INTDEBTTOTOTALCAP(
                                                                                                      "intdebttototalcap",
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "带息债务/全部投入资本",
                                                                                                          "EBAIndustryDataEnum_45",
                                                                                                          "data-eba-core"),
                                                                                                      new EBAEnumLoadKDStringBridge("资本结构",
                                                                                                          "EBAIndustryDataEnum_33", "data-eba-core")), CURRENTDEBTTODEBT(
                                                                                                              "currentdebttodebt",
                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                  "流动负债/负债合计",
                                                                                                                  "EBAIndustryDataEnum_46",
                                                                                                                  "data-eba-core"),
                                                                                                              new EBAEnumLoadKDStringBridge("资本结构",
                                                                                                                  "EBAIndustryDataEnum_33", "data-eba-core")), LONGDEBTODEBT(
                                                                                                                      "longdebtodebt",
                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                          "非流动负债/负债合计",
                                                                                                                          "EBAIndustryDataEnum_47",
                                                                                                                          "data-eba-core"),
                                                                                                                      new EBAEnumLoadKDStringBridge("资本结构",
                                                                                                                          "EBAIndustryDataEnum_33", "data-eba-core")), NCATOEQUITY(
                                                                                                                              "ncatoequity",
                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                  "资本固定化",
                                                                                                                                  "EBAIndustryDataEnum_48",
                                                                                                                                  "data-eba-core"),
                                                                                                                              new EBAEnumLoadKDStringBridge("资本结构",
                                                                                                                                  "EBAIndustryDataEnum_33", "data-eba-core")),
  /* 4 偿债能力 */
  CURRENT("current", new EBAEnumLoadKDStringBridge("流动比率",
      "EBAIndustryDataEnum_49", "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "偿债能力",
          "EBAIndustryDataEnum_50",
          "data-eba-core")), QUICK(
              "quick",
              new EBAEnumLoadKDStringBridge(
                  "速冻比率",
                  "EBAIndustryDataEnum_51",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("偿债能力",
                  "EBAIndustryDataEnum_50", "data-eba-core")), CASHRATIO(
                      "cashratio",
                      new EBAEnumLoadKDStringBridge(
                          "保守速冻比率",
                          "EBAIndustryDataEnum_52",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("偿债能力",
                          "EBAIndustryDataEnum_50", "data-eba-core")), CASHTOCURRENTDEBT(
                              "cashtocurrentdebt",
                              new EBAEnumLoadKDStringBridge(
                                  "现金比率",
                                  "EBAIndustryDataEnum_53",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("偿债能力",
                                  "EBAIndustryDataEnum_50", "data-eba-core")), OCFTOQUICKDEBT(
                                      "ocftoquickdebt",
                                      new EBAEnumLoadKDStringBridge(
                                          "现金到期债务比",
                                          "EBAIndustryDataEnum_54",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                          "EBAIndustryDataEnum_50", "data-eba-core")), OCFTOINTEREST(
                                              "ocftointerest",
                                              new EBAEnumLoadKDStringBridge(
                                                  "现金流量利息保障倍数",
                                                  "EBAIndustryDataEnum_162",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                  "EBAIndustryDataEnum_50", "data-eba-core")), DEBTTOEQUITY(
                                                      "debttoequity",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "产权比率",
                                                          "EBAIndustryDataEnum_55",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                          "EBAIndustryDataEnum_50", "data-eba-core")), EQUITYTODEBT(
                                                              "equitytodebt",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "归属母公司股东的权益/负债合计",
                                                                  "EBAIndustryDataEnum_56",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), EQUITYTOINTERESTDEBT(
                                                                      "equitytointerestdebt",
                                                                      new EBAEnumLoadKDStringBridge(
                                                                          "归属母公司股东的权益/带息债务",
                                                                          "EBAIndustryDataEnum_57",
                                                                          "data-eba-core"),
                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), TANGIBLEASEETTODEBT(
                                                                              "tangibleaseettodebt",
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "有形资产/负债合计",
                                                                                  "EBAIndustryDataEnum_58",
                                                                                  "data-eba-core"),
                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), TANGASSETTOINTDEBT(
                                                                                      "tangassettointdebt",
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "有形资产/带息债务",
                                                                                          "EBAIndustryDataEnum_59",
                                                                                          "data-eba-core"),
                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), TANGIBLEASSETTONETDEBT(
                                                                                              "tangibleassettonetdebt",
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "有形资产/净债务",
                                                                                                  "EBAIndustryDataEnum_60",
                                                                                                  "data-eba-core"),
                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), EBITDATODEBT(
                                                                                                      "ebitdatodebt",
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "息税折旧摊销前利润/负债合计",
                                                                                                          "EBAIndustryDataEnum_61",
                                                                                                          "data-eba-core"),
                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), OCFTODEBT(
                                                                                                              "ocftodebt",
                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                  "经营活动产生的现金流量净额/负债合计",
                                                                                                                  "EBAIndustryDataEnum_62",
                                                                                                                  "data-eba-core"),
                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), OCFTOINTERESTDEBT(
                                                                                                                      "ocftointerestdebt",
                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                          "经营活动产生的现金流量净额/带息债务",
                                                                                                                          "EBAIndustryDataEnum_63",
                                                                                                                          "data-eba-core"),
                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), OCFTOSHORTDEBT(
                                                                                                                              "ocftoshortdebt",
                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                  "经营活动产生的现金流量净额/流动负债",
                                                                                                                                  "EBAIndustryDataEnum_64",
                                                                                                                                  "data-eba-core"),
                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), OCFTOLONGDEBT(
                                                                                                                                      "ocftolongdebt",
                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                          "经营活动产生的现金流量净额/非流动负债",
                                                                                                                                          "EBAIndustryDataEnum_66",
                                                                                                                                          "data-eba-core"),
                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), OCFTONETDEBT(
                                                                                                                                              "ocftonetdebt",
                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                  "经营活动产生的现金流量净额/净债务",
                                                                                                                                                  "EBAIndustryDataEnum_65",
                                                                                                                                                  "data-eba-core"),
                                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), OCFICFTOCCURENTDEBT(
                                                                                                                                                      "ocficftocurrentdebt",
                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                          "非筹资性现金净流量与流动负债比率",
                                                                                                                                                          "EBAIndustryDataEnum_67",
                                                                                                                                                          "data-eba-core"),
                                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), OCFICFTODEBT(
                                                                                                                                                              "ocficftodebt",
                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                  "非筹资性现金流量与负债总额的比率",
                                                                                                                                                                  "EBAIndustryDataEnum_68",
                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), EBITTOINTEREST(
                                                                                                                                                                      "ebittointerest",
                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                          "已获利息倍数（EBIT/利息费用）",
                                                                                                                                                                          "EBAIndustryDataEnum_69",
                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), LONGDEBTTOWORKINGCAPITAL(
                                                                                                                                                                              "longdebttoworkingcapital",
                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                  "长期负债与盈余资金比率",
                                                                                                                                                                                  "EBAIndustryDataEnum_70",
                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), LONGDEBTTODEBT(
                                                                                                                                                                                      "longdebttodebt",
                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                          "长期负债占比",
                                                                                                                                                                                          "EBAIndustryDataEnum_71",
                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), DEBTTOTANGIBLEEQUITY(
                                                                                                                                                                                              "debttotangibleequity",
                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                  "有形净值债务率",
                                                                                                                                                                                                  "EBAIndustryDataEnum_72",
                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), NETDEBTTOEV(
                                                                                                                                                                                                      "netdebttoev",
                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                          "净债务/股权价值",
                                                                                                                                                                                                          "EBAIndustryDataEnum_73",
                                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), INTERESTDEBTTOEV(
                                                                                                                                                                                                              "interestdebttoev",
                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                  "带息债务/股权价值",
                                                                                                                                                                                                                  "EBAIndustryDataEnum_74",
                                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), EBITDATOINTERESTDEBT(
                                                                                                                                                                                                                      "ebitdatointerestdebt",
                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                          "EBITDA/带息债务",
                                                                                                                                                                                                                          "EBAIndustryDataEnum_75",
                                                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")), EBITDATOINTEREST(
                                                                                                                                                                                                                              "ebitdatointerest",
                                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                  "EBITDA/利息费用",
                                                                                                                                                                                                                                  "EBAIndustryDataEnum_77",
                                                                                                                                                                                                                                  "data-eba-core"),
                                                                                                                                                                                                                              new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                                                                  "EBAIndustryDataEnum_50", "data-eba-core")), TLTOEBITDA(
                                                                                                                                                                                                                                      "tltoebitda",
                                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                                                                                                                          "全部债务/EBITDA",
                                                                                                                                                                                                                                          "EBAIndustryDataEnum_76",
                                                                                                                                                                                                                                          "data-eba-core"),
                                                                                                                                                                                                                                      new EBAEnumLoadKDStringBridge("偿债能力",
                                                                                                                                                                                                                                          "EBAIndustryDataEnum_50", "data-eba-core")),
  /* 5 营运能力 */
  TURNDAYS("turndays", new EBAEnumLoadKDStringBridge("营业周期",
      "EBAIndustryDataEnum_78", "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "营运能力",
          "EBAIndustryDataEnum_79",
          "data-eba-core")), INVTURNDAYS(
              "invturndays",
              new EBAEnumLoadKDStringBridge(
                  "存货周转天数",
                  "EBAIndustryDataEnum_80",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("营运能力",
                  "EBAIndustryDataEnum_79", "data-eba-core")), ARTURNDAYS(
                      "arturndays",
                      new EBAEnumLoadKDStringBridge(
                          "应收账款周转天数",
                          "EBAIndustryDataEnum_81",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("营运能力",
                          "EBAIndustryDataEnum_79", "data-eba-core")), APTURNDAYS(
                              "apturndays",
                              new EBAEnumLoadKDStringBridge(
                                  "应付账款周转天数",
                                  "EBAIndustryDataEnum_88",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("营运能力",
                                  "EBAIndustryDataEnum_79", "data-eba-core")), NETTURNDAYS(
                                      "netturndays",
                                      new EBAEnumLoadKDStringBridge(
                                          "净营业周期",
                                          "EBAIndustryDataEnum_89",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("营运能力",
                                          "EBAIndustryDataEnum_79", "data-eba-core")), INVTURN(
                                              "invturn",
                                              new EBAEnumLoadKDStringBridge(
                                                  "存货周转率",
                                                  "EBAIndustryDataEnum_82",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("营运能力",
                                                  "EBAIndustryDataEnum_79", "data-eba-core")), ARTURN(
                                                      "arturn",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "应收账款周转率",
                                                          "EBAIndustryDataEnum_83",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge("营运能力",
                                                          "EBAIndustryDataEnum_79", "data-eba-core")), CATURN(
                                                              "caturn",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "流动资产周转率",
                                                                  "EBAIndustryDataEnum_84",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge("营运能力",
                                                                  "EBAIndustryDataEnum_79", "data-eba-core")), FATURN(
                                                                      "faturn",
                                                                      new EBAEnumLoadKDStringBridge(
                                                                          "固定资产周转率",
                                                                          "EBAIndustryDataEnum_85",
                                                                          "data-eba-core"),
                                                                      new EBAEnumLoadKDStringBridge("营运能力",
                                                                          "EBAIndustryDataEnum_79", "data-eba-core")), ASSETSTURN1(
                                                                              "assetsturn1",
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "总资产周转率",
                                                                                  "EBAIndustryDataEnum_86",
                                                                                  "data-eba-core"),
                                                                              new EBAEnumLoadKDStringBridge("营运能力",
                                                                                  "EBAIndustryDataEnum_79", "data-eba-core")), APTURN(
                                                                                      "apturn",
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "应付账款周转率",
                                                                                          "EBAIndustryDataEnum_87",
                                                                                          "data-eba-core"),
                                                                                      new EBAEnumLoadKDStringBridge("营运能力",
                                                                                          "EBAIndustryDataEnum_79", "data-eba-core")), OPERATECAPTIALTU(
                                                                                              "operatecaptialturn",
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "营运资本周转率",
                                                                                                  "EBAIndustryDataEnum_90",
                                                                                                  "data-eba-core"),
                                                                                              new EBAEnumLoadKDStringBridge("营运能力",
                                                                                                  "EBAIndustryDataEnum_79", "data-eba-core")), NON_CURRENTASSET(
                                                                                                      "non_currentassetsturn",
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "非流动资产周转率",
                                                                                                          "EBAIndustryDataEnum_91",
                                                                                                          "data-eba-core"),
                                                                                                      new EBAEnumLoadKDStringBridge("营运能力",
                                                                                                          "EBAIndustryDataEnum_79", "data-eba-core")),
  /* 6 成长能力 */
  YOYEPS_BASIC("yoyeps_basic", new EBAEnumLoadKDStringBridge("基本每股收益(同比增长率)",
      "EBAIndustryDataEnum_92", "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "成长能力（同比增长率）",
          "EBAIndustryDataEnum_93",
          "data-eba-core")), YOYEPS_DILUTED(
              "yoyeps_diluted",
              new EBAEnumLoadKDStringBridge(
                  "稀释每股收益(同比增长率)",
                  "EBAIndustryDataEnum_94",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                  "EBAIndustryDataEnum_93", "data-eba-core")), YOYOCFPS(
                      "yoyocfps",
                      new EBAEnumLoadKDStringBridge(
                          "每股经营活动产生的现金流量净额(同比增长率)",
                          "EBAIndustryDataEnum_95",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                          "EBAIndustryDataEnum_93", "data-eba-core")), YOY_TR(
                              "yoy_tr",
                              new EBAEnumLoadKDStringBridge(
                                  "营业总收入(同比增长率)",
                                  "EBAIndustryDataEnum_96",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                  "EBAIndustryDataEnum_93", "data-eba-core")), YOY_OR(
                                      "yoy_or",
                                      new EBAEnumLoadKDStringBridge(
                                          "营业收入(同比增长率)",
                                          "EBAIndustryDataEnum_97",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                          "EBAIndustryDataEnum_93", "data-eba-core")), YOYOP(
                                              "yoyop",
                                              new EBAEnumLoadKDStringBridge(
                                                  "营业利润(同比增长率)",
                                                  "EBAIndustryDataEnum_98",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                  "EBAIndustryDataEnum_93", "data-eba-core")), YOYEBT(
                                                      "yoyebt",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "利润总额(同比增长率)",
                                                          "EBAIndustryDataEnum_99",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                          "EBAIndustryDataEnum_93", "data-eba-core")), YOYPROFIT(
                                                              "yoyprofit",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "净利润(同比增长率)",
                                                                  "EBAIndustryDataEnum_100",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                  "EBAIndustryDataEnum_93", "data-eba-core")), YOYNETPROFIT(
                                                                      "yoynetprofit",
                                                                      new EBAEnumLoadKDStringBridge(
                                                                          "归属母公司股东的净利润(同比增长率)",
                                                                          "EBAIndustryDataEnum_188",
                                                                          "data-eba-core"),
                                                                      new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                          "EBAIndustryDataEnum_93", "data-eba-core")), YOYNETPROFIT_DEDUCTED(
                                                                              "yoynetprofit_deducted",
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "归属母公司股东的净利润-扣除非经常损益(同比增长率)",
                                                                                  "EBAIndustryDataEnum_155",
                                                                                  "data-eba-core"),
                                                                              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                                  "EBAIndustryDataEnum_93", "data-eba-core")), YOYOCF(
                                                                                      "yoyocf",
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "经营活动产生的现金流量净额(同比增长率)",
                                                                                          "EBAIndustryDataEnum_101",
                                                                                          "data-eba-core"),
                                                                                      new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                                          "EBAIndustryDataEnum_93", "data-eba-core")), YOYROE(
                                                                                              "yoyroe",
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "净资产收益率(摊薄)(同比增长率)",
                                                                                                  "EBAIndustryDataEnum_102",
                                                                                                  "data-eba-core"),
                                                                                              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                                                  "EBAIndustryDataEnum_93", "data-eba-core")), YOY_ASSETS(
                                                                                                      "yoy_assets",
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "总资产(同比增长率)",
                                                                                                          "EBAIndustryDataEnum_160",
                                                                                                          "data-eba-core"),
                                                                                                      new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                                                          "EBAIndustryDataEnum_93", "data-eba-core")), YOYDEBT(
                                                                                                              "yoydebt",
                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                  "总负债(同比增长率)",
                                                                                                                  "EBAIndustryDataEnum_161",
                                                                                                                  "data-eba-core"),
                                                                                                              new EBAEnumLoadKDStringBridge("成长能力（同比增长率）",
                                                                                                                  "EBAIndustryDataEnum_93", "data-eba-core")), YOYBPS(
                                                                                                                      "yoybps",
                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                          "每股净资产(相对年初增长率)",
                                                                                                                          "EBAIndustryDataEnum_103",
                                                                                                                          "data-eba-core"),
                                                                                                                      new EBAEnumLoadKDStringBridge("成长能力（相对年初增长率）",
                                                                                                                          "EBAIndustryDataEnum_104", "data-eba-core")), YOYASSETS(
                                                                                                                              "yoyassets",
                                                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                                                  "资产总计(相对年初增长率)",
                                                                                                                                  "EBAIndustryDataEnum_105",
                                                                                                                                  "data-eba-core"),
                                                                                                                              new EBAEnumLoadKDStringBridge("成长能力（相对年初增长率）",
                                                                                                                                  "EBAIndustryDataEnum_104", "data-eba-core")), YOYEQUITY(
                                                                                                                                      "yoyequity",
                                                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                                                          "归属母公司股东的权益(相对年初增长率)",
                                                                                                                                          "EBAIndustryDataEnum_106",
                                                                                                                                          "data-eba-core"),
                                                                                                                                      new EBAEnumLoadKDStringBridge("成长能力（相对年初增长率）",
                                                                                                                                          "EBAIndustryDataEnum_104", "data-eba-core")),
  /* 7 现金流量 */
  SALESCASHINTOOR("salescashintoor",
      new EBAEnumLoadKDStringBridge("销售商品提供劳务收到的现金/营业收入",
          "EBAIndustryDataEnum_107", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量", "EBAIndustryDataEnum_108", "data-eba-core")),
  /**
   * OCFTOOR and OCFTOOPERATEINCOME carry group key "EBAIndustryDataEnum_108", the same key as
   * SALESCASHINTOOR above. That shared key places them in the cash-flow ratio group, not the fact
   * that they sit next to it. This group is separate from the cash-flow statement block further
   * down, which uses key "EBAIndustryDataEnum_140", so getSort returns different text for the two
   * blocks.
   */
  OCFTOOR("ocftoor", new EBAEnumLoadKDStringBridge("经营活动产生的现金流量净额/营业收入",
      "EBAIndustryDataEnum_109", "data-eba-core"), new EBAEnumLoadKDStringBridge("现金流量",
          "EBAIndustryDataEnum_108", "data-eba-core")), OCFTOOPERATEINCOME(
              "ocftooperateincome",
              new EBAEnumLoadKDStringBridge(
                  "经营活动产生的现金流量净额/经营活动净收益",
                  "EBAIndustryDataEnum_110",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("现金流量",
                  "EBAIndustryDataEnum_108", "data-eba-core")),
  /**
   * CAPITALIZEDTODA stays in the same cash-flow ratio group because it repeats the "现金流量" default
   * text and key "EBAIndustryDataEnum_108". Its lookup code "capitalizedtoda" is the lower-cased
   * constant name, so convert("capitalizedtoda") finds it. convert("CAPITALIZEDTODA") returns
   * null, because matching is done on the code and is case-sensitive.
   */
  CAPITALIZEDTODA("capitalizedtoda",
      new EBAEnumLoadKDStringBridge("资本支出/折旧和摊销",
          "EBAIndustryDataEnum_111", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量", "EBAIndustryDataEnum_108", "data-eba-core")),
  /**
   * The numeric suffixes of the label keys do not follow declaration order: OCFTOCF uses key
   * "EBAIndustryDataEnum_117" yet is declared before OCFTOSALES with "EBAIndustryDataEnum_112".
   * Ordinal and values() order come only from where a constant is written, so moving a constant
   * changes its ordinal and its place in convert's scan, not its text.
   */
  OCFTOCF("ocftocf", new EBAEnumLoadKDStringBridge("经营活动产生的现金流量净额占比",
      "EBAIndustryDataEnum_117", "data-eba-core"), new EBAEnumLoadKDStringBridge("现金流量",
          "EBAIndustryDataEnum_108", "data-eba-core")), ICFTOCF(
              "icftocf",
              new EBAEnumLoadKDStringBridge(
                  "投资活动产生的现金流量净额占比",
                  "EBAIndustryDataEnum_118",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("现金流量",
                  "EBAIndustryDataEnum_108", "data-eba-core")), FCFTOCF(
                      "fcftocf",
                      new EBAEnumLoadKDStringBridge(
                          "筹资活动产生的现金流量净额占比",
                          "EBAIndustryDataEnum_119",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("现金流量",
                          "EBAIndustryDataEnum_108", "data-eba-core")), OCFTOSALES(
                              "ocftosales",
                              new EBAEnumLoadKDStringBridge(
                                  "经营性现金净流量/营业总收入",
                                  "EBAIndustryDataEnum_112",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("现金流量",
                                  "EBAIndustryDataEnum_108", "data-eba-core")), OCFTOINVESTSTOCKDIVIDEND(
                                      "ocftoinveststockdividend",
                                      new EBAEnumLoadKDStringBridge(
                                          "现金满足投资比率",
                                          "EBAIndustryDataEnum_114",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("现金流量",
                                          "EBAIndustryDataEnum_108", "data-eba-core")), OCFTOOP(
                                              "ocftoop",
                                              new EBAEnumLoadKDStringBridge(
                                                  "现金营运指数",
                                                  "EBAIndustryDataEnum_113",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("现金流量",
                                                  "EBAIndustryDataEnum_108", "data-eba-core")), OCFTOASSETS(
                                                      "ocftoassets",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "全部资产现金回收率",
                                                          "EBAIndustryDataEnum_115",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge("现金流量",
                                                          "EBAIndustryDataEnum_108", "data-eba-core")), OCFTODIVIDEND(
                                                              "ocftodividend",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "现金股利保障倍数",
                                                                  "EBAIndustryDataEnum_116",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge("现金流量",
                                                                  "EBAIndustryDataEnum_108", "data-eba-core")),
  // 资产负债表
  CURRENTASSETS("tot_cur_assests", new EBAEnumLoadKDStringBridge("流动资产合计",
      "EBAIndustryDataEnum_120", "data-eba-core"), new EBAEnumLoadKDStringBridge(
          "资产负债表",
          "EBAIndustryDataEnum_121",
          "data-eba-core")), FIXED_ASSETS(
              "fix_assets",
              new EBAEnumLoadKDStringBridge(
                  "固定资产",
                  "EBAIndustryDataEnum_122",
                  "data-eba-core"),
              new EBAEnumLoadKDStringBridge("资产负债表",
                  "EBAIndustryDataEnum_121", "data-eba-core")), LONG_TERM_EQY_INVEST(
                      "long_term_eqy_invest",
                      new EBAEnumLoadKDStringBridge(
                          "长期股权投资",
                          "EBAIndustryDataEnum_123",
                          "data-eba-core"),
                      new EBAEnumLoadKDStringBridge("资产负债表",
                          "EBAIndustryDataEnum_121", "data-eba-core")), TOT_ASSETS(
                              "tot_assets",
                              new EBAEnumLoadKDStringBridge(
                                  "资产总计",
                                  "EBAIndustryDataEnum_124",
                                  "data-eba-core"),
                              new EBAEnumLoadKDStringBridge("资产负债表",
                                  "EBAIndustryDataEnum_121", "data-eba-core")), TOT_CUR_LIAB(
                                      "tot_cur_liab",
                                      new EBAEnumLoadKDStringBridge(
                                          "流动负债合计",
                                          "EBAIndustryDataEnum_125",
                                          "data-eba-core"),
                                      new EBAEnumLoadKDStringBridge("资产负债表",
                                          "EBAIndustryDataEnum_121", "data-eba-core")), TOT_NON_CUR_LIAB(
                                              "tot_non_cur_liab",
                                              new EBAEnumLoadKDStringBridge(
                                                  "非流动负债合计",
                                                  "EBAIndustryDataEnum_126",
                                                  "data-eba-core"),
                                              new EBAEnumLoadKDStringBridge("资产负债表",
                                                  "EBAIndustryDataEnum_121", "data-eba-core")), TOT_LIAB(
                                                      "tot_liab",
                                                      new EBAEnumLoadKDStringBridge(
                                                          "负债合计",
                                                          "EBAIndustryDataEnum_127",
                                                          "data-eba-core"),
                                                      new EBAEnumLoadKDStringBridge("资产负债表",
                                                          "EBAIndustryDataEnum_121", "data-eba-core")), TOT_EQUITY(
                                                              "tot_equity",
                                                              new EBAEnumLoadKDStringBridge(
                                                                  "所有者权益合计",
                                                                  "EBAIndustryDataEnum_156",
                                                                  "data-eba-core"),
                                                              new EBAEnumLoadKDStringBridge("资产负债表",
                                                                  "EBAIndustryDataEnum_121", "data-eba-core")), EQY_BELONGTO_PARCOMSH(
                                                                      "eqy_belongto_parcomsh",
                                                                      new EBAEnumLoadKDStringBridge(
                                                                          "归属母公司股东的权益",
                                                                          "EBAIndustryDataEnum_129",
                                                                          "data-eba-core"),
                                                                      new EBAEnumLoadKDStringBridge("资产负债表",
                                                                          "EBAIndustryDataEnum_121", "data-eba-core")), WGSD_GROWTH_EQUITY_1Y(
                                                                              "wgsd_growth_equity_1y",
                                                                              new EBAEnumLoadKDStringBridge(
                                                                                  "归属母公司股东的权益同比(%)",
                                                                                  "EBAIndustryDataEnum_157",
                                                                                  "data-eba-core"),
                                                                              new EBAEnumLoadKDStringBridge("资产负债表",
                                                                                  "EBAIndustryDataEnum_121", "data-eba-core")), CAP_RSRV(
                                                                                      "cap_rsrv",
                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                          "资本公积金",
                                                                                          "EBAIndustryDataEnum_130",
                                                                                          "data-eba-core"),
                                                                                      new EBAEnumLoadKDStringBridge("资产负债表",
                                                                                          "EBAIndustryDataEnum_121", "data-eba-core")), SURPLUS_RSRV(
                                                                                              "surplus_rsrv",
                                                                                              new EBAEnumLoadKDStringBridge(
                                                                                                  "盈余公积金",
                                                                                                  "EBAIndustryDataEnum_131",
                                                                                                  "data-eba-core"),
                                                                                              new EBAEnumLoadKDStringBridge("资产负债表",
                                                                                                  "EBAIndustryDataEnum_121", "data-eba-core")), UNDISTRIBUTED_PROFIT(
                                                                                                      "undistributed_profit",
                                                                                                      new EBAEnumLoadKDStringBridge(
                                                                                                          "未分配利润",
                                                                                                          "EBAIndustryDataEnum_132",
                                                                                                          "data-eba-core"),
                                                                                                      new EBAEnumLoadKDStringBridge("资产负债表",
                                                                                                          "EBAIndustryDataEnum_121", "data-eba-core")),
  // 其他数据
  EPS_BASIC("eps_basic",
      new EBAEnumLoadKDStringBridge("每股收益EPS-基本", "EBAIndustryDataEnum_178", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  EPS_DILUTED("eps_diluted",
      new EBAEnumLoadKDStringBridge("每股收益EPS-稀释", "EBAIndustryDataEnum_179", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  EPS_DILUTED2("eps_diluted2",
      new EBAEnumLoadKDStringBridge("每股收益-期末股本摊薄", "EBAIndustryDataEnum_180", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  EPS_EXBASIC("eps_exbasic",
      new EBAEnumLoadKDStringBridge("每股收益-扣除/基本", "EBAIndustryDataEnum_181", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  BPS("bps", new EBAEnumLoadKDStringBridge("每股净资产BPS", "EBAIndustryDataEnum_182", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  OCFPS("ocfps",
      new EBAEnumLoadKDStringBridge("每股经营活动产生的现金流量净额", "EBAIndustryDataEnum_183", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  cfps("cfps", new EBAEnumLoadKDStringBridge("每股现金流量净额", "EBAIndustryDataEnum_184", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),
  // 其他数据
  orps("orps", new EBAEnumLoadKDStringBridge("每股营业收入", "EBAIndustryDataEnum_185", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("每股指标", "EBAIndustryDataEnum_177", "data-eba-core")),

  // 其他数据
  PE_TTM("pe_ttm", new EBAEnumLoadKDStringBridge("市盈率PE(TTM)", "EBAIndustryDataEnum_173", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("常用估值", "EBAIndustryDataEnum_172", "data-eba-core")),
  // 其他数据
  PE_LYR("pe_lyr", new EBAEnumLoadKDStringBridge("市盈率PE(LYR)", "EBAIndustryDataEnum_174", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("常用估值", "EBAIndustryDataEnum_172", "data-eba-core")),
  // 其他数据
  PB_MRQ("pb_mrq", new EBAEnumLoadKDStringBridge("市净率PB(MRQ)", "EBAIndustryDataEnum_175", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("常用估值", "EBAIndustryDataEnum_172", "data-eba-core")),
  // 其他数据
  PS_TTM("ps_ttm", new EBAEnumLoadKDStringBridge("市销率PS(TTM)", "EBAIndustryDataEnum_176", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("常用估值", "EBAIndustryDataEnum_172", "data-eba-core")),

  // 其他数据
  EMPLOYEE("employee", new EBAEnumLoadKDStringBridge("员工总数", "EBAIndustryDataEnum_169", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("其他", "EBAIndustryDataEnum_168", "data-eba-core")),
  // 其他数据
  CURR("curr", new EBAEnumLoadKDStringBridge("交易币种", "EBAIndustryDataEnum_170", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("其他", "EBAIndustryDataEnum_168", "data-eba-core")),
  // 其他数据
  ISSUECURRENCYCODE("issuecurrencycode", new EBAEnumLoadKDStringBridge("发行币种", "EBAIndustryDataEnum_171", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("其他", "EBAIndustryDataEnum_168", "data-eba-core")),

  // 利润表
  TOT_OPER_REV("tot_oper_rev", new EBAEnumLoadKDStringBridge("营业总收入", "EBAIndustryDataEnum_133", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  TOT_OPER_COST("tot_oper_cost", new EBAEnumLoadKDStringBridge("营业总成本", "EBAIndustryDataEnum_135", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  OPPROFIT("opprofit", new EBAEnumLoadKDStringBridge("营业利润", "EBAIndustryDataEnum_137", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  TOT_PROFIT("tot_profit", new EBAEnumLoadKDStringBridge("利润总额", "EBAIndustryDataEnum_186", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  NET_PROFIT_IS("net_profit_is", new EBAEnumLoadKDStringBridge("净利润", "EBAIndustryDataEnum_136", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  NP_BELONGTO_PARCOMSH("np_belongto_parcomsh",
      new EBAEnumLoadKDStringBridge("归属母公司股东的净利润", "EBAIndustryDataEnum_187", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  EXTRAORDINARY("extraordinary", new EBAEnumLoadKDStringBridge("非经常性损益", "EBAIndustryDataEnum_158", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  RD_EXP("rd_exp", new EBAEnumLoadKDStringBridge("研发费用", "EBAIndustryDataEnum_138", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),

  // 利润表
  EBIT2("ebit2", new EBAEnumLoadKDStringBridge("EBIT", "EBAIndustryDataEnum_150", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),
  // 利润表
  EBITDA2("ebitda2", new EBAEnumLoadKDStringBridge("EBITDA", "EBAIndustryDataEnum_151", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("利润表", "EBAIndustryDataEnum_134", "data-eba-core")),

  // 现金流量表
  CASH_RECP_SG_AND_RS("cash_recp_sg_and_rs",
      new EBAEnumLoadKDStringBridge("销售商品、提供劳务收到的现金", "EBAIndustryDataEnum_139", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  OPERATECASHFLOW_TTM2("operatecashflow_ttm2",
      new EBAEnumLoadKDStringBridge("经营活动现金净流量(TTM)", "EBAIndustryDataEnum_141", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  CASH_PAY_ACQ_CONST_FIOLTA("cash_pay_acq_const_fiolta",
      new EBAEnumLoadKDStringBridge("购建固定资产、无形资产和其他长期资产支付的现金", "EBAIndustryDataEnum_142", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  CASH_PAID_INVEST("cash_paid_invest",
      new EBAEnumLoadKDStringBridge("投资支付的现金", "EBAIndustryDataEnum_143", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  INVESTCASHFLOW_TTM2("investcashflow_ttm2",
      new EBAEnumLoadKDStringBridge("投资活动现金净流量(TTM)", "EBAIndustryDataEnum_144", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  CASH_RECP_CAP_CONTRIB("cash_recp_cap_contrib",
      new EBAEnumLoadKDStringBridge("吸收投资收到的现金", "EBAIndustryDataEnum_145", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  CASH_RECP_BORROW("cash_recp_borrow",
      new EBAEnumLoadKDStringBridge("取得借款收到的现金", "EBAIndustryDataEnum_146", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  FINANCECASHFLOW_TTM2("financecashflow_ttm2",
      new EBAEnumLoadKDStringBridge("筹资活动现金净流量(TTM)", "EBAIndustryDataEnum_147", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  NET_INCR_CASH_CASH_EQU_DM("net_incr_cash_cash_equ_dm",
      new EBAEnumLoadKDStringBridge("现金及现金等价物净增加额", "EBAIndustryDataEnum_148", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),
  // 现金流量表
  CASH_CASH_EQU_END_PERIOD("cash_cash_equ_end_period",
      new EBAEnumLoadKDStringBridge("期末现金及现金等价物余额", "EBAIndustryDataEnum_149", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core")),

  /**
   * This is the final constant, and the semicolon after it ends the constant list. Its lookup code
   * "wgsd_dep_exp_cf" does not match its constant name. convert("wgsd_dep_exp_cf") returns
   * DEP_EXP_CF, while convert("dep_exp_cf") returns null, and valueOf("DEP_EXP_CF") works only
   * with the name. It shares group key "EBAIndustryDataEnum_140" with the other cash-flow
   * statement entries above.
   */
  DEP_EXP_CF("wgsd_dep_exp_cf",
      new EBAEnumLoadKDStringBridge("折旧与摊销", "EBAIndustryDataEnum_153", "data-eba-core"),
      new EBAEnumLoadKDStringBridge("现金流量表", "EBAIndustryDataEnum_140", "data-eba-core"));

  /**
   * Lookup code matched by convert and returned by getType. It is stored exactly as written, with
   * no case folding or trimming. Most codes are lower case, but ROP uses "ROP" and IMPAIRTOOP uses
   * "impairtoOP", so callers must pass those exact spellings. Several codes also differ from the
   * constant name, such as CURRENTASSETS with "tot_cur_assests" and NON_CURRENTASSET with
   * "non_currentassetsturn".
   */
  private final String type;

  /**
   * Bridge for the indicator's own label, built from a default text, a key and the shared
   * "data-eba-core" argument. The label is not kept as a String here. getDesc asks this bridge for
   * text on every call, so the result is whatever the bridge's loadKDString returns at that
   * moment.
   */
  private final EBAEnumLoadKDStringBridge desc;

  /**
   * Bridge for the group label. Constants in one group each build their own bridge instance from
   * identical arguments, because every constant writes its own new expression. Two constants' sort
   * fields are therefore different objects even within a group. To group constants, compare the
   * strings from getSort, or rely on the shared key argument in the declarations.
   */
  private final EBAEnumLoadKDStringBridge sort;

  /**
   * Runs once per constant when the enum class initialises and only stores its three arguments.
   * Every shown constant passes freshly constructed, non-null bridges and a non-null code. The
   * getters therefore never dereference a null field from this enum's side, even though the
   * constructor itself does no null checks.
   */
  private EBAIndustryDataEnum(final String type,
      final EBAEnumLoadKDStringBridge desc, final EBAEnumLoadKDStringBridge sort) {
    // The code is kept verbatim, which is why convert needs an exact, case-sensitive match.
    // Normalising it here would change which inputs convert accepts for every constant.
    this.type = type;
    this.desc = desc;
    this.sort = sort;
  }

  /**
   * Returns the lookup code, the inverse of convert. For any constant e, convert(e.getType())
   * returns e unless an earlier constant in declaration order declares the same code. The returned
   * code is not the constant name: for DEP_EXP_CF it is "wgsd_dep_exp_cf".
   */
  public String getType() {
    return this.type;
  }

  /**
   * Delegates to the first bridge's loadKDString on each call, with no caching in this enum.
   * Callers that need the label repeatedly may keep the returned String, but it will not reflect
   * any later change in what the bridge returns. Example: for ROE_AVG the bridge was built with
   * default text "净资产收益率-平均" and key "EBAIndustryDataEnum_2".
   */
  public String getDesc() {
    return this.desc.loadKDString();
  }

  /**
   * Same delegation as getDesc, but on the group bridge. ROE_AVG and ROE_BASIC both return the
   * text produced for key "EBAIndustryDataEnum_1", so equal getSort results put them in the same
   * group. YOYEPS_BASIC, using key "EBAIndustryDataEnum_93", falls in a different growth group
   * from YOYBPS, using key "EBAIndustryDataEnum_104", even though both sit under the same block
   * comment.
   */
  public String getSort() {
    return this.sort.loadKDString();
  }

  /**
   * Reverse lookup from code to constant, by a linear scan of values() in declaration order. The
   * cost grows with the number of constants, and values() hands back a fresh array on each call.
   * It returns null for a null argument and for any string matching no code. Example:
   * convert("roe_basic") compares against ROE_AVG's "roe_avg", fails, then returns ROE_BASIC on
   * the second comparison. convert("ROE_BASIC") returns null, because names are not codes.
   * convert("rop") returns null, because ROP's code is "ROP".
   */
  public static EBAIndustryDataEnum convert(final String type) {
    // Guards the equals call below, which is invoked on the argument. Without this check a null
    // argument would throw NullPointerException instead of falling through to the null return.
    if (type != null) {
      // Iterates constants in declaration order. Any change to that order changes which constant
      // is returned if two ever share a code, and how many comparisons an input needs.
      for (final EBAIndustryDataEnum e : EBAIndustryDataEnum.values()) {
        // Uses String.equals, so matching is exact and case-sensitive with no trimming. " roa"
        // with a leading space or "ROA" in upper case does not match ROA's "roa". "roa" and "roa2"
        // are distinct codes, so convert("roa") returns ROA, not ROA2.
        if (type.equals(e.type)) {
          // Returns at the first match and stops scanning, so later constants are never checked
          // once a code matches.
          return e;
        }
      }
    }
    // Reached when the argument is null or matches no declared code. Callers must check for null
    // before calling getDesc, getSort or getType on the result, or those calls will throw
    // NullPointerException.
    return null;
  }

}
