package misavia.com.aeps_lib.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The agent's recently used banks, one tap to pick one. */
public class RecentUsedBankAdapter extends TileAdapter<ProviderBankModel> {
    private final BankSelectListener listener;

    public interface BankSelectListener {
        void onBankSelect(ProviderBankModel providerBankModel);
    }

    public RecentUsedBankAdapter(Context context, BankSelectListener listener, List<ProviderBankModel> banks) {
        super(banks);
        this.listener = listener;
    }

    /** Highlights the tile of this bank code, or none when it is not a recent bank. */
    public void updateClick(long bankId) {
        selected = RecyclerView.NO_POSITION;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getProviderId() == bankId) selected = i;
        }
        notifyDataSetChanged();
    }

    @Override
    String label(ProviderBankModel item) {
        return item.getBankName();
    }

    @Override
    void onPicked(ProviderBankModel item) {
        listener.onBankSelect(item);
    }
}
