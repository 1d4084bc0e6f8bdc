package com.online.demo.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.online.demo.R;
import com.online.demo.model.responsemodels.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends BaseActivity {

    EditText name, address, mobileno, company, district, editText, email;
    ImageView image_view_bg;
    CircleImageView profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        name = findViewById(R.id.edit_name);
        address = findViewById(R.id.edit_address);
        mobileno = findViewById(R.id.edit_mobile);
        company = findViewById(R.id.edit_Company);
        district = findViewById(R.id.edit_district);
        editText = findViewById(R.id.edit_aeps);
        profileImage = findViewById(R.id.profile_image);
        image_view_bg = findViewById(R.id.image_view_bg);


        UserModel user = new Gson().fromJson(getPref().getUserData(), UserModel.class);
    }
}
