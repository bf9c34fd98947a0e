/*
 * Holds three fixed tables that map demographic labels to short codes. For each table it offers
 * the labels as a sorted array and a lookup from a chosen label back to its code. The arrays are
 * built lazily on first read, after construction has filled the private maps below. A lookup
 * throws when the label is not a key.
 */
package com.ft.news.presentation.main

class DemographicData {

  /**
   * Labels sort by case-sensitive string order, so "IT/Tech/Telecoms" comes before "Insurance"
   * because 'T' sorts ahead of 'n'. The array is built once and then cached.
   */
  val industries by lazy { industriesMap.keys.sorted().toTypedArray() }

  /**
   * Built from positionsMap keys in the same way as industries, so its order matches the
   * case-sensitive string order.
   */
  val positions by lazy { positionsMap.keys.sorted().toTypedArray() }

  val responsibilities by lazy { responsibilitiesMap.keys.sorted().toTypedArray() }

  /**
   * Labels must match a key exactly, with the same case and punctuation. For example, "Banking"
   * returns "BKG", while "banking" throws IllegalStateException with the message "unknown".
   */
  fun getIndustriesCode(value: String): String = checkNotNull(industriesMap[value]) { "unknown" }

  fun getPositionsCode(value: String): String = checkNotNull(positionsMap[value]) { "unknown" }

  fun getResponsibilitiesCode(value: String): String = checkNotNull(responsibilitiesMap[value]) { "unknown" }

  /**
   * Keys are the display labels and values are the codes that the lookups return. Within this
   * table, each code appears only once.
   */
  private val industriesMap = mapOf(
    "Personal & household goods" to "RET",
    "Basic resources/mining" to "RES",
    "N/A" to "OTH",
    "Legal services" to "LAW",
    "IT/Tech/Telecoms" to "ITT",
    "Chemicals" to "PHC",
    "Retail" to "RTL",
    "Govt/public service/NGO" to "GPV",
    "Energy/utilities" to "ENU",
    "Transport/logistics" to "TRL",
    "Insurance" to "INS",
    "Consulting/business services" to "BSE",
    "Education/Academia" to "EDU",
    "Financial services" to "FSE",
    "Travel & leisure" to "TRV",
    "Banking" to "BKG",
    "Accountancy & tax advisory" to "ACC",
    "Aerospace & defence" to "DEF",
    "Health & pharmaceuticals" to "HEA",
    "Food & beverages" to "FOO",
    "IT/computing" to "IT",
    "Property" to "REA",
    "Trade/import/export" to "TIE",
    "Fund/asset management" to "FAM",
    "Oil/gas/mining" to "OGM",
    "Automobiles" to "CAR",
    "Telecommunications" to "TEL",
    "Industrial goods & services" to "MAN",
    "Engineering/construction" to "ENC",
    "Comms/Publishing/Media" to "MAP"
  )

  /**
   * Some keys end in a comma, and callers must pass that comma for the lookup to succeed.
   */
  private val positionsMap = mapOf(
    "Owner/Partner/Proprietor" to "OP",
    "Professional" to "PR",
    "Gov't/Int'l org official" to "GI",
    "VP/Director" to "DH",
    "Other" to "OT",
    "CEO/president/Chairman" to "CP",
    "Analyst" to "AN",
    "Diplomat/Sen Govt Officer" to "DT",
    "Consultant" to "CS",
    "Broker/Trader/Advisor" to "BR",
    "Secretary/Treasurer" to "SE",
    "Associate" to "AS",
    "Business School Academic" to "BU",
    "Manager/Supervisor" to "MA",
    "MBA Student" to "MB",
    "Exec Mgmt (EVP/SVP/MD)," to "OE",
    "Other C Level (CFO/COO/CIO/CMO)," to "MD",
    "Senior Manager/Dept Head" to "SM",
    "Programme/Project Manager" to "PM",
    "Technical/Business Specialist" to "TS",
    "Politician/Government Minister" to "PO"
  )

  /**
   * Codes here can repeat codes from other tables: "RET" is "Retired" here but "Personal &
   * household goods" among industries. A code therefore means something only when read with its
   * own table.
   */
  private val responsibilitiesMap = mapOf(
    "Retired" to "RET",
    "Broker/trader" to "RES",
    "HR/Training" to "PAT",
    "N/A" to "OTH",
    "IFA/financial adviser" to "IFA",
    "Private Investor" to "PRI",
    "Administration" to "ADL",
    "Product mgmt/development" to "PRO",
    "Knowledge management" to "KNO",
    "Insurance" to "INS",
    "Operations" to "OPS",
    "Student" to "STU",
    "General management" to "CON",
    "Buying/procurement" to "BUY",
    "Accounting/finance" to "FIN",
    "Risk management/compliance" to "RSK",
    "Money/portfolio management" to "MON",
    "Legal/company secretarial" to "LEG",
    "Not working" to "NOT",
    "Information technology" to "TEC",
    "Research/analysis" to "RAD",
    "Marketing/communications/PR" to "MKT",
    "IT/computing" to "ITC",
    "Telecommunications" to "TEL",
    "Export/international sales" to "EXP",
    "Strategy/planning" to "CPL",
    "Sales/business development" to "SAL"
  )
}
