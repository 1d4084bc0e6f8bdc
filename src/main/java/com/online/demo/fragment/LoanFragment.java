package com.online.demo.fragment;

import com.online.demo.R;

/**
 * Loan EMI: InsuranceFragment's flow with the loan providers (service type "25") and a loan
 * account number.
 */
public class LoanFragment extends InsuranceFragment {
    public LoanFragment() {
        serviceType = "25";
        layoutId = R.layout.fragment_loan_layout;
    }
}
