package misavia.com.aeps_lib.adapters;

import android.content.Context;

import java.util.List;

/** The providers of a tab that lists them; picking one narrows the bank list to its banks. */
public class ProviderBankAdapter extends TileAdapter<ProviderBankModel> {
    private final ProviderChangeListener listener;

    public interface ProviderChangeListener {
        void onProviderChanged(ProviderBankModel providerBankModel);
    }

    public ProviderBankAdapter(Context context, ProviderChangeListener listener, List<ProviderBankModel> providers) {
        super(providers);
        this.listener = listener;
    }

    @Override
    String label(ProviderBankModel item) {
        return item.getBankName();
    }

    @Override
    void onPicked(ProviderBankModel item) {
        listener.onProviderChanged(item);
    }
}
